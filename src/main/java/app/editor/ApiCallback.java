package app.editor;

import com.velvavo.subtitlecompose.videosubtitle.Activities.EditorActivity;

import i.u;

/**
 * Both handlers are empty, so the upload's result and failure are dropped.
 */
public class ApiCallback implements i.f_2<String> {

    public ApiCallback(EditorActivity editorActivity) {
    }

    @Override
    public void a(i.d_2<String> call, u<String> response) {

    }

    @Override
    public void b(i.d_2<String> call, Throwable t) {

    }
}
