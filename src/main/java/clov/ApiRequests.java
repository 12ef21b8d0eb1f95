/*
 * Builds the account service URLs and the form or multipart bodies sent to them. Every URL is
 * ServerConfig's base URL plus a fixed path. Every body adds RequestSigner's common parameters
 * after its own fields. Builders that send a cr field make a fresh 16-character random string,
 * send it, and store it in AccountSession as the client cert, where AccountLoadTask later copies
 * it into the parsed account; the most recent such builder wins. createPicBody also stores a
 * URL-encoded copy of its plain fields in the session.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the account API URLs and request bodies.
 */
public class ApiRequests {
    /**
     * Each getter concatenates with no separator, so the base URL must end with a slash. For a
     * base ending in "api/", this yields "api/user/register".
     */
    public static final String getRegisterUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/register";
    }

    public static final String getLoginUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/login";
    }

    public static final String getPicUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/pic";
    }

    public static final String getUpdateInfoUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/updateinfo";
    }

    public static final String getInfoUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/getinfo";
    }

    public static final String getBindUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/bind";
    }

    public static final String getUnbindUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/unbind";
    }

    public static final String getLogoutUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/logout";
    }

    public static final String getRetrieveCookieUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/retrive_cookie";
    }

    public static final String getVerifyCodeUrl(Context context) {
        return ServerConfig.getInstance(context).getBaseUrl() + "user/verifycode";
    }

    /**
     * Body carrying only the common signed parameters, for calls that need no fields of their own.
     */
    public static RequestBody createBaseBody(Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        return RequestSigner.addCommonParams(context, builder).build();
    }

    /**
     * A null token is sent as an empty access_token value, and account_type is always 3. A
     * millisecond timestamp and the web flag are added as well.
     */
    public static RequestBody createTokenBody(Context context, String authToken, String keyNeed) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(3))
                .add("access_token", authToken == null ? "" : authToken)
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", key)
                .add("web", String.valueOf(SdkConfig.getWebFlag()));

        // Building another cr body before the response is parsed overwrites this key, so
        // AccountLoadTask attaches whichever key was stored last.
        AccountSession.getInstance().setClientCert(key);

        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Builds a multipart form with file_sign (the file's MD5), pic_type, the common parts and the
     * file itself under "pic". Throws when the MD5 comes back empty, so no upload body is built
     * without a signature.
     */
    public static RequestBody createPicBody(Context context, String pictureType, File file) throws Exception {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", file.getName(), requestBody);

        String md5 = FileHasher.getMd5(file);
        if (TextUtils.isEmpty(md5)) {
            throw new Exception("Get the md5 of file:" + file.getPath() + " failed");
        }

        builder.addFormDataPart("file_sign", md5)
                .addFormDataPart("pic_type", pictureType);
        // The file part is added after the common parts, so it comes last in the multipart order.
        RequestSigner.addCommonParts(context, builder);
        builder.addPart(part);

        // Save pre-params body
        FormBody.Builder prelBuilder = new FormBody.Builder();
        // The same two fields plus the common params are also built as a URL-encoded form. This
        // gives a key=value text of the request fields without the file.
        prelBuilder.add("file_sign", md5).add("pic_type", pictureType);
        RequestSigner.addCommonParams(context, prelBuilder);

        FormBody tempBody = prelBuilder.build();
        okio.Buffer buffer = new okio.Buffer();
        tempBody.writeTo(buffer);
        // Decodes as UTF-8 unless the form's content type names another charset.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = tempBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // The serialized text is stored with the picture URL itself as the session key. It can be
        // read back with getString(getPicUrl(context)) and stays until removed or cleared.
        AccountSession.getInstance().putString(getPicUrl(context), buffer.readString(charset));
        return builder.build();
    }

    /**
     * Type 2 sends the ticket as auth_code; every other type sends it as access_token. For
     * example, type 2 with ticket "x" gives account_type=2, timestamp, auth_code=x, then the
     * common params.
     */
    public static RequestBody createLoginBody(Context context, int accountType, String ticket) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("timestamp", String.valueOf(System.currentTimeMillis()));
        if (accountType != 2) {
            builder.add("access_token", ticket);
        } else {
            builder.add("auth_code", ticket);
        }
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }


    public static RequestBody createTypeBody(Context context, int accountType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("timestamp", String.valueOf(System.currentTimeMillis()));
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Adds the entries in the map's iteration order, then the common params. No timestamp or cr is
     * added here.
     */
    public static RequestBody createFormBody(Context context, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> entry : set) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Registration by email sends account_type, key_need, cr, email and password in that order.
     * The fresh cr key replaces the session's client cert.
     */
    public static RequestBody createEmailRegisterBody(Context context, int accountType,
                                                      String email, String keyNeed, String password) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("key_need", keyNeed)
                .add("cr", key);
        builder.add("email", email);
        builder.add("password", password);
        AccountSession.getInstance().setClientCert(key);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Same shape as the email variant, with mobile and nationcode in place of email and password.
     */
    public static RequestBody createMobileRegisterBody(Context context, int accountType, String mobile,
                                                       String keyNeed, String nationCode) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("key_need", keyNeed)
                .add("cr", key);
        builder.add("mobile", mobile);
        builder.add("nationcode", nationCode);
        AccountSession.getInstance().setClientCert(key);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Email login sends cr but no key_need, unlike the registration builders.
     */
    public static RequestBody createEmailLoginBody(Context context, int accountType, String email, String password) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("cr", key);
        builder.add("email", email);
        builder.add("password", password);
        AccountSession.getInstance().setClientCert(key);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Carries no cr, so it leaves the session's client cert untouched.
     */
    public static RequestBody createCodeBody(Context context, int accountType, String code) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(accountType))
                .add("code", code);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Fixed account_type 11 with key_need and a fresh cr that becomes the session's client cert.
     */
    public static RequestBody createKeyBody(Context context, String keyNeed) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(11))
                .add("key_need", keyNeed)
                .add("cr", key);

        AccountSession.getInstance().setClientCert(key);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Fixed account_type 9 with the SMS code and a fresh cr key stored as the client cert.
     */
    public static RequestBody createSmsCodeBody(Context context, String code) {
        String key = RequestSigner.randomString(16);

        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(9))
                .add("code", code)
                .add("cr", key);

        AccountSession.getInstance().setClientCert(key);
        RequestSigner.addCommonParams(context, builder);
        return builder.build();
    }
}
