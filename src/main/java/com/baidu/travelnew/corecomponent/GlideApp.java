package com.baidu.travelnew.corecomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static forwarding class for Glide. The private constructor keeps it from being instantiated.
 */
public final class GlideApp {

	private GlideApp() {
	}

	/**
	 * Get the photo cache directory.
	 */
	public static File getPhotoCacheDir(Context context){
		return Glide.getPhotoCacheDir(context);
	}

	/**
	 * Get the photo cache directory with a given child directory.
	 */
	public static File getPhotoCacheDir(Context context, String cacheName){
		return Glide.getPhotoCacheDir(context, cacheName);
	}

	/**
	 * Get the singleton Glide instance.
	 */
	public static Glide get(Context context){
		return Glide.get(context);
	}

	/**
	 * Initialize Glide directly with an existing Glide instance.
	 */
	@SuppressLint("VisibleForTests")
	@Deprecated
	public static void init(Glide glide){
		// Kept for callers that already hold a Glide instance. The builder overload below is the
		// non-deprecated route.
		Glide.init(glide);
	}

	/**
	 * Initialize Glide with a Glide builder.
	 */
	@SuppressLint("VisibleForTests")
	public static void init(Context context, GlideBuilder builder){
		Glide.init(context, builder);
	}

	/**
	 * Tear down the singleton instance of Glide.
	 */
	@SuppressLint("VisibleForTests")
	public static void tearDown(){
		Glide.tearDown();
	}

	/**
	 * Every with overload casts the returned value to GlideRequests. If Glide returns any other
	 * type, the call throws ClassCastException.
	 */
	public static GlideRequests with(Context context){
		return (GlideRequests) Glide.with(context);
	}

	/**
	 * Begin a load with Glide that will be tied to the given {@link Activity}.
	 */
	public static GlideRequests with(Activity activity){
		return (GlideRequests) Glide.with(activity);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given support activity.
	 */
	public static GlideRequests with(FragmentActivity activity){
		return (GlideRequests) Glide.with(activity);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given {@link Fragment}.
	 */
	public static GlideRequests with(Fragment fragment){
		return (GlideRequests) Glide.with(fragment);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given support fragment.
	 */
	public static GlideRequests with(android.support.v4.app.Fragment fragment){
		return (GlideRequests) Glide.with(fragment);
	}

	/**
	 * Begin a load with Glide that will be tied to the given {@link View} and the lifecycle
	 * of its containing fragment or activity.
	 */
	public static GlideRequests with(View view){
		return (GlideRequests) Glide.with(view);
	}
}
