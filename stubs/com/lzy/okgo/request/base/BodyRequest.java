// Stand-in for OkGo's BodyRequest (not served): a request with a form, multipart or JSON body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body is JSON when {@link #upJson(org.json.JSONObject)} was called, multipart when a file
 * parameter is present, and a URL-encoded form of the text parameters otherwise.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String json;

    public BodyRequest(String url) {
        super(url);
    }

    // Only a JSON body can be set here. OkGo's BodyRequest also offers upString, upBytes, upFile
    // and isMultipart, and isMultipart forces a multipart body even without files.
    public R upJson(org.json.JSONObject jsonObject) {
        this.json = jsonObject == null ? null : jsonObject.toString();
        return (R) this;
    }

    @Override
    protected RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    builder.addFormDataPart(e.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = type == null ? OCTET_STREAM : MediaType.parse(type);
                    builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value);
            }
        }
        return form.build();
    }
}
