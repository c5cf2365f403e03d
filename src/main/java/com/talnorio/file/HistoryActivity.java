package com.talnorio.file;

import android.app.Activity;

/**
 * 历史版本: 只有 PreviewActivity 未挂接的 NewVersionListener 引用, 没有任务到达这里
 */
public class HistoryActivity extends Activity {
}
