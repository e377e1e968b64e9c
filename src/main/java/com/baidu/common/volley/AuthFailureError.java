package com.baidu.common.volley;

import android.content.Intent;
import com.android.volley.NetworkResponse;

/**
 * Error indicating an authentication failure, optionally carrying an intent to resolve it.
 */
public class AuthFailureError extends VolleyError {
    /**
     * An intent for resolving the authentication error
     */
    private Intent mResolutionIntent;

    /**
     * Construct an instance with an optional intent for getting user input
     */
    public AuthFailureError() {
    }
    /**
     * Only this constructor sets the resolution intent; every other one leaves it null.
     */
    public AuthFailureError(Intent resolutionIntent) {
        mResolutionIntent = resolutionIntent;
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }

    /**
     * Bundles up the error message along with the intent.
     *
     * @return A human readable string
     */
    @Override
    public String getMessage() {
        // With an intent present, the fixed prompt replaces the superclass message.
        if (mResolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        }

        return super.getMessage();
    }

    /**
     * Returns an intent for resolving the authentication error, if one exists.
     */
    public Intent getResolutionIntent() {
        // Null unless built with the intent constructor.
        return mResolutionIntent;
    }
}
