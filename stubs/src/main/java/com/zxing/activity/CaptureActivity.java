// Stand-in for the zxing scanner module (no camera here): the code is typed in a text field; confirm starts the target with it.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private static final String TARGET = "target";
    private static final String DESC = "desc";

    public static void startCaptureForResult(Activity activity, Class<?> target, int requestCode, String desc) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class)
                .putExtra(TARGET, target.getName()).putExtra(DESC, desc), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView desc = new TextView(this);
        desc.setText(getIntent().getStringExtra(DESC));
        EditText code = new EditText(this);
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            startActivity(new Intent().setClassName(this, getIntent().getStringExtra(TARGET))
                    .putExtra(CodeUtils.RESULT_STRING, code.getText().toString())
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        });
        root.addView(desc);
        root.addView(code);
        root.addView(confirm);
        setContentView(root);
    }
}
