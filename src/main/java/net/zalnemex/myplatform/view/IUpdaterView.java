package net.zalnemex.myplatform.view;

/**
 * 版本更新的界面
 */
public interface IUpdaterView {

    /**
     * 显示新版本信息
     *
     * @param netMsg 服务器返回的新版本信息（JSON）
     */
    void showUploadFunList(String netMsg);

    /**
     * 选择了更新方式
     */
    void selectUpload(int postion);
}
