/*
 * Builds Glide request options whose chained calls keep the GlideOptions type. Static factory
 * methods start from a fresh instance and apply one setting, while the instance methods forward to
 * RequestOptions. Six argument-free factories instead hand out one cached instance per kind: it is
 * built on first call, then passed through autoClone, so a caller that chains more settings onto
 * it gets a modified copy and the cached instance stays as built. Instances from the other
 * factories are not locked, so chained calls change and return that same object.
 */
package com.baidu.travelnew.corecomponent;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Transformation;

/**
 * Every override only narrows the return type from RequestOptions to GlideOptions, so chained calls keep this
 * type. Each cast throws ClassCastException if the superclass call returns something that is not a
 * GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

	/**
	 * Holds the shared instance built by fitCenterTransform(); null until that method first runs
	 * and never reset afterwards. The five fields below follow the same pattern for their own
	 * factories.
	 */
	private static GlideOptions fitCenterTransform0;
	private static GlideOptions centerInsideTransform1;
	private static GlideOptions centerCropTransform2;
	private static GlideOptions circleCropTransform3;
	private static GlideOptions noTransformation4;
	private static GlideOptions noAnimation5;
	/**
	 * This and the other argument-taking factories build a new instance on every call, because the
	 * setting depends on the argument and callers may keep chaining onto the result.
	 */
	public static GlideOptions sizeMultiplierOf(float value) {
		return new GlideOptions().sizeMultiplier(value);
	}
	public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
		return new GlideOptions().diskCacheStrategy(strategy);
	}
	public static GlideOptions priorityOf(com.bumptech.glide.Priority priority) {
		return new GlideOptions().priority(priority);
	}
	public static GlideOptions placeholderOf(Drawable drawable) {
		return new GlideOptions().placeholder(drawable);
	}
	public static GlideOptions placeholderOf(int id) {
		return new GlideOptions().placeholder(id);
	}
	public static GlideOptions errorOf(Drawable drawable) {
		return new GlideOptions().error(drawable);
	}
	public static GlideOptions errorOf(int id) {
		return new GlideOptions().error(id);
	}
	public static GlideOptions skipMemoryCacheOf(boolean skip) {
		return new GlideOptions().skipMemoryCache(skip);
	}
	/**
	 * Both sizes are in pixels; overrideOf(size) below passes one value for width and height, so
	 * overrideOf(200) matches overrideOf(200, 200).
	 */
	public static GlideOptions overrideOf(int width, int height) {
		return new GlideOptions().override(width, height);
	}
	public static GlideOptions overrideOf(int size) {
		return new GlideOptions().override(size);
	}
	public static GlideOptions signatureOf(com.bumptech.glide.load.Key signature) {
		return new GlideOptions().signature(signature);
	}
	/**
	 * Trace: the first call finds a null field, builds new GlideOptions().fitCenter(), applies
	 * autoClone and stores it; every later call returns that same object.
	 * fitCenterTransform().placeholder(id) therefore yields a copy carrying both settings and
	 * leaves the cached instance unchanged.
	 */
	public static GlideOptions fitCenterTransform() {
		if (fitCenterTransform0 == null) {
			fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
		}
		return fitCenterTransform0;
	}
	public static GlideOptions centerInsideTransform() {
		if (centerInsideTransform1 == null) {
			centerInsideTransform1 = new GlideOptions().centerInside()
					.autoClone();
		}
		return centerInsideTransform1;
	}
	public static GlideOptions centerCropTransform() {
		if (centerCropTransform2 == null) {
			centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
		}
		return centerCropTransform2;
	}
	public static GlideOptions circleCropTransform() {
		if (circleCropTransform3 == null) {
			circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
		}
		return circleCropTransform3;
	}
	/**
	 * Not cached, since each call carries its own transformation object.
	 */
	public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
		return new GlideOptions().transform(transformation);
	}
	public static GlideOptions noTransformation() {
		if (noTransformation4 == null) {
			noTransformation4 = new GlideOptions().dontTransform().autoClone();
		}
		return noTransformation4;
	}
	/**
	 * The type parameter ties the value to the option's declared type, so a value of the wrong
	 * type does not compile.
	 */
	public static <T extends Object> GlideOptions option(
			com.bumptech.glide.load.Option<T> option, T value) {
		return new GlideOptions().set(option, value);
	}
	public static GlideOptions decodeTypeOf(Class<?> requestedClass) {
		return new GlideOptions().decode(requestedClass);
	}
	public static GlideOptions formatOf(DecodeFormat format) {
		return new GlideOptions().format(format);
	}
	/**
	 * The value is a video frame time in microseconds.
	 */
	public static GlideOptions frameOf(long value) {
		return new GlideOptions().frame(value);
	}
	public static GlideOptions downsampleOf(DownsampleStrategy strategy) {
		return new GlideOptions().downsample(strategy);
	}
	/**
	 * The value is in milliseconds.
	 */
	public static GlideOptions timeoutOf(int value) {
		return new GlideOptions().timeout(value);
	}
	/**
	 * Quality runs from 0 to 100.
	 */
	public static GlideOptions encodeQualityOf(int value) {
		return new GlideOptions().encodeQuality(value);
	}
	public static GlideOptions encodeFormatOf(Bitmap.CompressFormat format) {
		return new GlideOptions().encodeFormat(format);
	}
	/**
	 * Cached the same way as fitCenterTransform(), so every caller shares one auto-cloning
	 * instance.
	 */
	public static GlideOptions noAnimation() {
		if (noAnimation5 == null) {
			noAnimation5 = new GlideOptions().dontAnimate().autoClone();
		}
		return noAnimation5;
	}
	/**
	 * Glide accepts only values from 0 to 1; 0.5, for example, loads the image at half the target
	 * size.
	 */
	@Override
	public final GlideOptions sizeMultiplier(float value) {
		return (GlideOptions) super.sizeMultiplier(value);
	}
	@Override
	public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
	}
	@Override
	public final GlideOptions useAnimationPool(boolean flag) {
		return (GlideOptions) super.useAnimationPool(flag);
	}
	@Override
	public final GlideOptions onlyRetrieveFromCache(boolean flag) {
		// With true, a load that finds nothing in the caches fails instead of fetching from the
		// source.
		return (GlideOptions) super.onlyRetrieveFromCache(flag);
	}
	@Override
	public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideOptions) super.diskCacheStrategy(strategy);
	}
	@Override
	public final GlideOptions priority(com.bumptech.glide.Priority priority) {
		return (GlideOptions) super.priority(priority);
	}
	@Override
	public final GlideOptions placeholder(Drawable drawable) {
		return (GlideOptions) super.placeholder(drawable);
	}
	@Override
	public final GlideOptions placeholder(int id) {
		return (GlideOptions) super.placeholder(id);
	}
	@Override
	public final GlideOptions fallback(Drawable drawable) {
		return (GlideOptions) super.fallback(drawable);
	}
	@Override
	public final GlideOptions fallback(int id) {
		return (GlideOptions) super.fallback(id);
	}
	@Override
	public final GlideOptions error(Drawable drawable) {
		return (GlideOptions) super.error(drawable);
	}
	@Override
	public final GlideOptions error(int id) {
		return (GlideOptions) super.error(id);
	}
	@Override
	public final GlideOptions theme(Resources.Theme theme) {
		return (GlideOptions) super.theme(theme);
	}
	@Override
	public final GlideOptions skipMemoryCache(boolean skip) {
		return (GlideOptions) super.skipMemoryCache(skip);
	}
	@Override
	public final GlideOptions override(int width, int height) {
		return (GlideOptions) super.override(width, height);
	}
	@Override
	public final GlideOptions override(int size) {
		return (GlideOptions) super.override(size);
	}
	@Override
	public final GlideOptions signature(com.bumptech.glide.load.Key key) {
		return (GlideOptions) super.signature(key);
	}
	@Override
	public final GlideOptions clone() {
		// The copy is neither locked nor auto-cloning, so it can be changed in place even when
		// taken from one of the cached shared instances.
		return (GlideOptions) super.clone();
	}
	@Override
	public final <T extends Object> GlideOptions set(
			com.bumptech.glide.load.Option<T> option, T value) {
		return (GlideOptions) super.set(option, value);
	}
	@Override
	public final GlideOptions decode(Class<?> resourceClass) {
		return (GlideOptions) super.decode(resourceClass);
	}
	@Override
	public final GlideOptions encodeFormat(Bitmap.CompressFormat format) {
		return (GlideOptions) super.encodeFormat(format);
	}
	@Override
	public final GlideOptions encodeQuality(int value) {
		return (GlideOptions) super.encodeQuality(value);
	}
	@Override
	public final GlideOptions frame(long value) {
		return (GlideOptions) super.frame(value);
	}
	@Override
	public final GlideOptions format(DecodeFormat format) {
		return (GlideOptions) super.format(format);
	}
	@Override
	public final GlideOptions disallowHardwareConfig() {
		return (GlideOptions) super.disallowHardwareConfig();
	}
	@Override
	public final GlideOptions downsample(DownsampleStrategy strategy) {
		return (GlideOptions) super.downsample(strategy);
	}
	@Override
	public final GlideOptions timeout(int value) {
		return (GlideOptions) super.timeout(value);
	}
	@Override
	public final GlideOptions optionalCenterCrop() {
		// The optional variants skip resource types this transformation cannot handle, while the
		// required forms such as centerCrop() make the load fail for them.
		return (GlideOptions) super.optionalCenterCrop();
	}
	@Override
	public final GlideOptions centerCrop() {
		return (GlideOptions) super.centerCrop();
	}
	@Override
	public final GlideOptions optionalFitCenter() {
		return (GlideOptions) super.optionalFitCenter();
	}
	@Override
	public final GlideOptions fitCenter() {
		return (GlideOptions) super.fitCenter();
	}
	@Override
	public final GlideOptions optionalCenterInside() {
		return (GlideOptions) super.optionalCenterInside();
	}
	@Override
	public final GlideOptions centerInside() {
		return (GlideOptions) super.centerInside();
	}
	@Override
	public final GlideOptions optionalCircleCrop() {
		return (GlideOptions) super.optionalCircleCrop();
	}
	@Override
	public final GlideOptions circleCrop() {
		return (GlideOptions) super.circleCrop();
	}
	@Override
	public final GlideOptions transform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.transform(transformation);
	}
	@SafeVarargs
	@Override
	public final GlideOptions transforms(
			Transformation<Bitmap>... transformations) {
		// @SafeVarargs is permitted because the method is final; the transformations run in the
		// order given, each on the previous one's output.
		return (GlideOptions) super.transforms(transformations);
	}
	@Override
	public final GlideOptions optionalTransform(
			Transformation<Bitmap> transformation) {
		return (GlideOptions) super.optionalTransform(transformation);
	}
	@Override
	public final <T extends Object> GlideOptions optionalTransform(
			Class<T> resourceClass,
			Transformation<T> transformation) {
		return (GlideOptions) super.optionalTransform(resourceClass,
				transformation);
	}
	@Override
	public final <T extends Object> GlideOptions transform(
			Class<T> resourceClass,
			Transformation<T> transformation) {
		return (GlideOptions) super.transform(resourceClass, transformation);
	}
	@Override
	public final GlideOptions dontTransform() {
		return (GlideOptions) super.dontTransform();
	}
	@Override
	public final GlideOptions dontAnimate() {
		return (GlideOptions) super.dontAnimate();
	}
	/**
	 * Accepts any RequestOptions but returns this type, so merging plain options into a chain keeps it a
	 * GlideOptions chain.
	 */
	@Override
	public final GlideOptions apply(RequestOptions options) {
		// Settings present in options replace the matching ones here, and settings it leaves unset
		// keep their current values.
		return (GlideOptions) super.apply(options);
	}
	@Override
	public final GlideOptions lock() {
		// After this, any mutating call on the object throws IllegalStateException; clone() gives
		// an editable copy.
		return (GlideOptions) super.lock();
	}
	@Override
	public final GlideOptions autoClone() {
		// Locks the object but makes later mutating calls return a changed clone instead of
		// throwing; the cached factories above depend on this.
		return (GlideOptions) super.autoClone();
	}
}
