/*
 * Maps an HTTP status code to a localized message from the app's string resources. The request
 * tasks in this package use it to fill the reason field of a failure result.
 */
package unnamed;

import android.content.Context;

import com.velrolio.sdk.R;

public class HttpErrorMessages
{
    /**
     * Each string is read through the given Context, so the language follows that context's
     * configuration.
     */
    public static String getErrorMessage(Context context, int responseCode)
    {
        // This first value is replaced on every path, because each case, including the default,
        // assigns its own string.
        String serverErrorMessage = context.getString(R.string.server_error);
        // Only 400 to 408 and 500 to 505 have their own messages, so any other code, including a
        // 2xx or 3xx code, gets the generic text.
        switch (responseCode)
        {
            case 400:
                serverErrorMessage = context.getString(R.string.bad_request_400);
                break;
            case 401:
                serverErrorMessage = context.getString(R.string.unauthorized_401);
                break;
            case 403:
                serverErrorMessage = context.getString(R.string.forbidden_403);
                break;
            case 404:
                serverErrorMessage = context.getString(R.string.not_found_404);
                break;
            case 405:
                serverErrorMessage = context.getString(R.string.method_not_allowed_405);
                break;
            case 406:
                serverErrorMessage = context.getString(R.string.not_allowed_406);
                break;
            case 407:
                serverErrorMessage = context.getString(R.string.proxy_authentication_req_407);
                break;
            case 408:
                serverErrorMessage = context.getString(R.string.request_timeout_408);
                break;
            case 500:
                serverErrorMessage = context.getString(R.string.internal_server_error_500);
                break;
            case 501:
                serverErrorMessage = context.getString(R.string.not_implemented_501);
                break;
            case 502:
                serverErrorMessage = context.getString(R.string.bad_gateway_502);
                break;
            case 503:
                serverErrorMessage = context.getString(R.string.service_unavailable_503);
                break;
            case 504:
                serverErrorMessage = context.getString(R.string.gateway_timeout_504);
                break;
            case 505:
                serverErrorMessage = context.getString(R.string.http_version_not_supported_505);
                break;
            // Codes with no case of their own, such as 429 or 418, return the something_went_wrong
            // string.
            default:
                serverErrorMessage = context.getString(R.string.something_went_wrong);
                break;
        }
        return serverErrorMessage;
    }
}
