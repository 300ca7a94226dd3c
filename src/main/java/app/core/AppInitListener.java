/*
 * Implements MyApplication's ad-completion listener so an instance can be passed wherever that
 * listener type is expected.
 */
package app.core;

import com.velvavo.subtitlecompose.videosubtitle.MyApplication;

public class AppInitListener implements MyApplication.OnShowAdCompleteListener {

    public AppInitListener(MyApplication.AppOpenAdManager appOpenAdManager) {
    }

    @Override
    public void onAdComplete() {

    }
}
