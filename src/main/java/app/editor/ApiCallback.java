/*
 * Serves as the Retrofit callback for a String response, such as the log upload that
 * ExportCompletionListener enqueues after a failed export.
 */
package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback implements Callback<String> {

    public ApiCallback(EditorActivity editorActivity) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
