/*
 * Builds WeChat Open SDK share requests for mini-program cards, video links and local images, each
 * sent either to a chat session or to the timeline. Each share method creates an API handle from
 * the app id and wraps the content in a WXMediaMessage. It then attaches a 150x150 PNG thumbnail
 * made through ByteUtils and sends a SendMessageToWX.Req whose transaction id comes from
 * buildTransaction. launchMiniProgram instead sends a WXLaunchMiniProgram.Req for the release
 * build of a mini program. The object keeps no state between calls, and every share method needs a
 * non-null bitmap because the thumbnail step applies !! to it.
 */
package com.renromex.helmetclient.wx

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXUtils {
    /**
     * Read only by shareMiniProgram and shareMiniProgramCircle; the video and image shares set no
     * web page link.
     */
    private const val webpageUrl = "http://www.share-page.example/"
    fun launchMiniProgram(context: Context?){
        // A new API handle is created on every call; this object caches none.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_LAUNCH_MINI_PROGRAM_ID" // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        // The Boolean that sendReq returns is not passed back to the caller.
        api.sendReq(req)
    }
    /**
     * 分享小程序到微信聊天会话
     * userName:小程序原始id
     * miniprogramType:正式版：0，测试版：1，体验版：2
     */
    fun shareMiniProgram(
        context: Context?,
        bitmap: Bitmap?,
        title: String?,
        path: String?,
        description: String?,
        type: String?
    ) {
        // Differs from shareMiniProgramCircle only in its scene: this one targets WXSceneSession,
        // a chat.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val miniProgramObj = WXMiniProgramObject()
        //兼容低版本的网页链接
        miniProgramObj.webpageUrl = webpageUrl
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        // 小程序原始id
        miniProgramObj.userName = "YOUR_SHARE_MINI_PROGRAM_ID"


        // 小程序页面路径
        miniProgramObj.path = path
        val msg = WXMediaMessage(miniProgramObj)
        // 小程序消息title
        msg.title = title
        // 小程序消息desc
        msg.description = description

        // 小程序消息封面图片，压缩bitmap
        val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
        // createScaledBitmap stretches to exactly 150x150 without keeping the aspect ratio, so a
        // 600x400 bitmap becomes 150x150. Only a new scaled copy is recycled after encoding, so
        // the caller's bitmap is never recycled here.
        msg.thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)

        val req = SendMessageToWX.Req()
        // With type "mini" and a clock reading of 12345 ms, the transaction becomes "mini12345"; a
        // null type gives just "12345".
        req.transaction = buildTransaction(type)
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
    /**
     * 分享小程序到微信朋友圈
     * userName:小程序原始id
     * miniprogramType:正式版：0，测试版：1，体验版：2
     */
    fun shareMiniProgramCircle(
        context: Context?,
        bitmap: Bitmap?,
        title: String?,
        path: String?,
        description: String?,
        type: String?
    ) {
        // Same steps as shareMiniProgram, except that the scene is WXSceneTimeline.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val miniProgramObj = WXMiniProgramObject()
        //兼容低版本的网页链接
        miniProgramObj.webpageUrl = webpageUrl
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        // 小程序原始id
        miniProgramObj.userName = "YOUR_SHARE_MINI_PROGRAM_ID"


        // 小程序页面路径
        miniProgramObj.path = path
        val msg = WXMediaMessage(miniProgramObj)
        // 小程序消息title
        msg.title = title
        // 小程序消息desc
        msg.description = description

        // 小程序消息封面图片，压缩bitmap
        val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
        msg.thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction(type)
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // The millisecond clock is appended to the prefix. Requests sent in different milliseconds
        // therefore get distinct ids, but two calls with the same type in the same millisecond
        // produce equal strings.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    /**
     * 分享视频链接到朋友圈
     * videoUrl:视频网页链接url
     * bitmap:缩率图
     * videoTitle:视频标题
     * videoDescription:视频描述
     */
    fun shareVideoToCircle(context: Context?,bitmap: Bitmap?,videoUrl:String?,videoTitle:String?,videoDescription:String?){
        // The video message carries videoUrl as its only link; no webpageUrl is set, unlike the
        // mini-program shares.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        //网页Url
        val videoObj = WXVideoObject().apply { this.videoUrl = videoUrl }
        //wxmediamessage.mediaobject
        val wxMediaMessage = WXMediaMessage(videoObj).apply { title = videoTitle
            description = videoDescription
            // The thumbnail is capped at 150x150 to keep thumbData small. The scaled copy, not the
            // caller's bitmap, is recycled inside bmpToByteArray.
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
            thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)}
        //发起请求
        val req = SendMessageToWX.Req().apply {
            // Both video shares use the fixed prefix "video", giving ids such as "video12345".
            transaction = buildTransaction("video")
            message = wxMediaMessage
            // Timeline scene; shareVideoToSession builds the same message but sends it with
            // WXSceneSession.
            scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api.sendReq(req)
    }
    /**
     * 分享视频链接到会话
     * videoUrl:视频网页链接url
     * bitmap:缩率图
     * videoTitle:视频标题
     * videoDescription:视频描述
     */
    fun shareVideoToSession(context: Context?,bitmap: Bitmap?,videoUrl:String?,videoTitle:String?,videoDescription:String?){
        //创建Api
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        //网页Url
        val videoObj = WXVideoObject().apply { this.videoUrl = videoUrl }
        //wxmediamessage.mediaobject
        val wxMediaMessage = WXMediaMessage(videoObj).apply { title = videoTitle
            description = videoDescription
            // Same thumbnail rule as shareVideoToCircle: the 150x150 copy is recycled only when it
            // is a new object.
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
            thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)}
        //发起请求
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("video")
            message = wxMediaMessage
            scene = SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

    /**
     * 分享本地图片到会话
     * bitmap:图片bitmap格式
     *
     */
    fun shareImageToSession(context: Context?,bitmap: Bitmap?){
        // The image object is built from the full-size bitmap; only the thumbnail is scaled down.
        val imageObj = WXImageObject(bitmap)
        // Unlike the video and mini-program shares, the message starts empty and gets its media
        // object by assignment; no title or description is set.
        val msg = WXMediaMessage().apply {
            mediaObject = imageObj
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
            // Recycling only a distinct scaled copy leaves the caller's bitmap, from which
            // imageObj was built, unrecycled.
            thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)}
        //发送
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("image")
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession
        }
        // Here the API handle is created inline at send time rather than at the start of the
        // method.
        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").sendReq(req)
    }

    /**
     * 分享本地图片到朋友圈
     * bitmap:图片bitmap格式
     */
    fun shareImageToCircle(context: Context?,bitmap: Bitmap?){
        // Same as shareImageToSession except for the timeline scene. This overload sets no title
        // or description; the four-argument overload does.
        val imageObj = WXImageObject(bitmap)
        val msg = WXMediaMessage().apply {
            mediaObject = imageObj
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
            thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)
        }
        //发送
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("image")
            message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }
        WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").sendReq(req)
    }
    /**
     * 分享本地图片到朋友圈
     * bitmap:图片bitmap格式
     * title:标题
     * description:描述
     */
    fun shareImageToCircle(context: Context?,bitmap: Bitmap?,title: String?,description: String?){
        //创建api
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        //图片
        val imageObj = WXImageObject(bitmap)
        // This overload also sets title and description on the message, which the two-argument
        // shareImageToCircle leaves unset.
        val msg = WXMediaMessage().apply {
            mediaObject = imageObj
            //标题
            this.title = title
            //描述
            this.description =description
            // If bitmap is already 150x150, the same object may be returned; it is then not
            // recycled, since imageObj above still uses it.
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
            thumbData = ByteUtils.bmpToByteArray(thumbBitmap, thumbBitmap !== bitmap)
        }
        //发送
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("image")
            message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }
        api.sendReq(req)
    }
}
