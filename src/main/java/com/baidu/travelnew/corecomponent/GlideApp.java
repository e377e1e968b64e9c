package com.baidu.travelnew.corecomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.i;
import android.support.v4.app.j;
import android.view.View;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

import java.io.File;

/**
 * Static forwarding class for e_2. The private constructor keeps it from being instantiated.
 */
public final class GlideApp {

	private GlideApp() {
	}

	/**
	 * Get the photo cache directory.
	 */
	public static File getPhotoCacheDir(Context context){
		return e_2.a(context);
	}

	/**
	 * Get the photo cache directory with a given child directory.
	 */
	public static File getPhotoCacheDir(Context context, String cacheName){
		return e_2.a(context, cacheName);
	}

	/**
	 * Get the singleton Glide instance.
	 */
	public static e_2 get(Context context){
		return e_2.b(context);
	}

	/**
	 * Initialize Glide directly with an existing Glide instance.
	 */
	@SuppressLint("VisibleForTests")
	@Deprecated
	public static void init(e_2 glide){
		// Kept for callers that already hold an e_2 instance. The builder overload below is the
		// non-deprecated route.
		e_2.a(glide);
	}

	/**
	 * Initialize Glide with a Glide builder.
	 */
	@SuppressLint("VisibleForTests")
	public static void init(Context context, f_2 builder){
		e_2.a(context, builder);
	}

	/**
	 * Tear down the singleton instance of Glide.
	 */
	@SuppressLint("VisibleForTests")
	public static void tearDown(){
		e_2.a();
	}

	/**
	 * Every with overload casts the returned value to GlideRequests. If e_2 returns any other
	 * type, the call throws ClassCastException.
	 */
	public static GlideRequests with(Context context){
		return (GlideRequests) e_2.c(context);
	}

	/**
	 * Begin a load with Glide that will be tied to the given {@link Activity}.
	 */
	public static GlideRequests with(Activity activity){
		return (GlideRequests) e_2.a(activity);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given support activity.
	 */
	public static GlideRequests with(j activity){
		return (GlideRequests) e_2.a(activity);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given {@link Fragment}.
	 */
	public static GlideRequests with(Fragment fragment){
		return (GlideRequests) e_2.a(fragment);
	}

	/**
	 * Begin a load with Glide that will be tied to the lifecycle of the given support fragment.
	 */
	public static GlideRequests with(i fragment){
		return (GlideRequests) e_2.a(fragment);
	}

	/**
	 * Begin a load with Glide that will be tied to the given {@link View} and the lifecycle
	 * of its containing fragment or activity.
	 */
	public static GlideRequests with(View view){
		return (GlideRequests) e_2.a(view);
	}
}
