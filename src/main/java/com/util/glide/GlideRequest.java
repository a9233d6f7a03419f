/*
 * Extends Glide's RequestBuilder and overrides each option, listener, thumbnail and load method so
 * it calls the superclass and casts the result back to GlideRequest, letting a chain keep this
 * type to the end. The casts hold only while the superclass returns this builder or a copy of it
 * made by clone, whose runtime class stays GlideRequest. GlideRequests creates instances through
 * the four-argument constructor, and the download path copies an existing builder through the
 * two-argument one.
 */
package com.util.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * RequestBuilder whose builder methods all return GlideRequest, so calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Copies the settings of other into a new builder that produces transcodeClass;
   * getDownloadOnlyRequest uses it to turn this builder into a File builder.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Called from GlideRequests.as, which passes itself as the request manager so the request
   * follows that manager's lifecycle.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
               Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Keeps the model and options already set on this builder but retypes the result to File, then
    // layers the inherited download-only options on top.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // Glide rejects values outside 0 to 1; 0.5 on a 400 by 300 target loads a 200 by 150 image.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // With true, a request whose resource is in neither cache fails instead of fetching from the
    // source.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int id) {
    return (GlideRequest<TranscodeType>) super.placeholder(id);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    // Shown when the model passed to load is null, as opposed to error, which covers a load that
    // failed.
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int id) {
    return (GlideRequest<TranscodeType>) super.fallback(id);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> error(int id) {
    return (GlideRequest<TranscodeType>) super.error(id);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    // Skips only the memory cache; the disk cache still follows diskCacheStrategy.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> override(int size) {
    // Same as override(size, size), so override(100) asks for 100 by 100.
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public GlideRequest<TranscodeType> signature(Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    // A percentage as used by Bitmap.compress, from 0 to 100, applied when a transformed bitmap is
    // written to the disk cache.
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    // A position in microseconds, so 2000000 picks the video frame at two seconds.
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int timeout) {
    // Milliseconds allowed for fetching the source over the network.
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // The optional forms skip resource types with no matching transformation, while centerCrop and
    // the other required forms make such loads fail.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
    // Several transformations are applied in the order given, so a crop placed before a rounding
    // step is rounded after cropping.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @Deprecated
  @Override
  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transforms) {
    return (GlideRequest<TranscodeType>) super.transforms(transforms);
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> clazz,
                                                           Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> transform(Class<Y> clazz,
                                                   Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    // Drops every transformation already set, including those that would come from an ImageView's
    // scale type.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> o) {
    // Merges o into this builder; settings in o replace the ones already present.
    return (GlideRequest<TranscodeType>) super.apply(o);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    // Replaces every listener added before, whereas addListener keeps them and appends.
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
    // errorBuilder runs only if this request fails, and its result takes the place of the error
    // drawable.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * Java allows SafeVarargs here only because the method is final.
   */
  @SafeVarargs
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... thumbnails) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Loads the same model at a fraction of the target size first, so 0.1 on a 500 by 500 view
    // shows a 50 by 50 preview; values outside 0 to 1 are rejected.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    // Untyped fallback; the typed overloads below pick a specific model type for Strings, Uris,
    // Files, resource ids and byte arrays.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Deprecated
  @Override
  public GlideRequest<TranscodeType> load(URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // Lets a configured builder serve as a template: chaining further options on the copy leaves
    // the original unchanged.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
