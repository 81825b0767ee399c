/*
 * Overrides four BaseActivity hooks, each with an empty body, so this screen sets up no view,
 * intent data, data or listeners of its own.
 */
package com.tordanix.orientalapp.activity;

/**学校、留学和专业详情
 */

public class StudyDetailActivity extends BaseActivity {
    @Override
    protected void loadChildView() {

    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initChildData() {

    }

    @Override
    protected void setChildAdapterAndListener() {

    }
}
