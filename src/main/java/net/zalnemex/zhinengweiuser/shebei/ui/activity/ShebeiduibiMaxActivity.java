package net.zalnemex.zhinengweiuser.shebei.ui.activity;

/**
 * 放大查看一张工况/对比图表（intentData 为 AnalyseBean.AnalyseList 的 json）：
 * 与服务进展里的图表页 FuwuWebViewActivity 相同（横屏、标题为图表名、网页可缩放），
 * 只是布局用 activity_duibi_max。
 */
public class ShebeiduibiMaxActivity extends FuwuWebViewActivity {
}
