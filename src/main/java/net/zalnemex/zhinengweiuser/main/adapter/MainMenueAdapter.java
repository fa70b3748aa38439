package net.zalnemex.zhinengweiuser.main.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.util.AdapterViewHolder;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.bean.MenuItemBean;

/**
 * 功能菜单
 */

public class MainMenueAdapter extends BaseAdapter {

    private List<MenuItemBean.DataBean.ListBean> datas;
    int mHeight;

    public MainMenueAdapter(int height){
        this.mHeight = height;
    }
    public MainMenueAdapter(){
        this.mHeight = 0;
    }

    public void notifyDataSetChanged(List<MenuItemBean.DataBean.ListBean> data) {
        if (datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        if (data != null && data.size()>0){
            datas.addAll(data);
        }else{
            List<MenuItemBean.DataBean.ListBean> listBeans = getDefaultData();
            datas.addAll(listBeans);
        }
        this.notifyDataSetChanged();
    }
    public void notifyNewDataSetChanged() {
        if (datas == null){
            datas = new ArrayList<>();
        }
        List<MenuItemBean.DataBean.ListBean> listBeans = getDefaultData();
        datas.addAll(listBeans);
        this.notifyDataSetChanged();
    }
    private List<MenuItemBean.DataBean.ListBean> getDefaultData() {
        List<MenuItemBean.DataBean.ListBean> listBeans = new ArrayList<>();
        String usrType = SystemConfigFactory.getInstance(BaseApplication.context).getSystemConfig().getUserType();
        Log.i("tykxf","MainMenuAdapter userType: "+usrType);
        if (TextUtils.equals(usrType, "1")){
            MenuItemBean.DataBean.ListBean listBean1 = new  MenuItemBean.DataBean.ListBean();
            listBean1.setModule_id("1");
            listBean1.setSort("1");
            listBean1.setDrawable(getResouseId(1));
            listBean1.setModule_name(getTitle(1));
            MenuItemBean.DataBean.ListBean listBean2 = new  MenuItemBean.DataBean.ListBean();
            listBean2.setModule_id("6");
            listBean2.setSort("6");
            listBean2.setDrawable(getResouseId(6));
            listBean2.setModule_name(getTitle(6));
            listBeans.add(listBean1);
            listBeans.add(listBean2);
        }else if (TextUtils.equals(usrType, "2")){
            for (int i = 1; i <= 8; i++) {
                MenuItemBean.DataBean.ListBean listBean = new MenuItemBean.DataBean.ListBean();
                listBean.setModule_id(String.valueOf(i));
                listBean.setSort(String.valueOf(i));
                listBean.setDrawable(getResouseId(i));
                listBean.setModule_name(getTitle(i));
                listBeans.add(listBean);
            }
        }

        return listBeans;
    }

    public void notifyDefaultDataSetChanged() {
        if (datas == null){
            datas = new ArrayList<>();
        }
        List<MenuItemBean.DataBean.ListBean> data = getDefaultData();
        datas.clear();
        datas.addAll(data);
        this.notifyDataSetChanged();
    }
    public void notifyDefaultDataSetChanged(int msgNum) {
        if (datas == null){
            datas = new ArrayList<>();
        }
        List<MenuItemBean.DataBean.ListBean> data = getDefaultData(msgNum);
        datas.clear();
        datas.addAll(data);
        this.notifyDataSetChanged();
    }
    public void notifyDefaultAllDataSetChanged() {
        if (datas == null){
            datas = new ArrayList<>();
        }
        List<MenuItemBean.DataBean.ListBean> data = getAllDefaultData();
        datas.clear();
        datas.addAll(data);
        this.notifyDataSetChanged();
    }
    private List<MenuItemBean.DataBean.ListBean> getDefaultData(int msgNum) {
        List<MenuItemBean.DataBean.ListBean> listBeans = new ArrayList<>();
        String usrType = SystemConfigFactory.getInstance(BaseApplication.context).getSystemConfig().getUserType();
        Log.i("tykxf","MainMenuAdapter userType: "+usrType);
        if (TextUtils.equals(usrType, "1")){
            MenuItemBean.DataBean.ListBean listBean1 = new  MenuItemBean.DataBean.ListBean();
            listBean1.setModule_id("1");
            listBean1.setSort("1");
            listBean1.setDrawable(getResouseId(1));
            listBean1.setModule_name(getTitle(1));
            MenuItemBean.DataBean.ListBean listBean2 = new  MenuItemBean.DataBean.ListBean();
            listBean2.setModule_id("6");
            listBean2.setSort("6");
            listBean2.setDrawable(getResouseId(6));
            listBean2.setModule_name(getTitle(6));
            listBeans.add(listBean1);
            listBeans.add(listBean2);
        }else if (TextUtils.equals(usrType, "2")){
            for (int i = 1; i <= 8; i++) {
                MenuItemBean.DataBean.ListBean listBean = new MenuItemBean.DataBean.ListBean();
                listBean.setModule_id(String.valueOf(i));
                listBean.setSort(String.valueOf(i));
                listBean.setDrawable(getResouseId(i));
                listBean.setModule_name(getTitle(i));
                // 只有优惠券显示未读数量
                if (getTitle(i).contains("优惠券")){
                    listBean.setMsgNum(msgNum);
                }
                listBeans.add(listBean);
            }
        }
        return listBeans;
    }
    private List<MenuItemBean.DataBean.ListBean> getAllDefaultData() {
        List<MenuItemBean.DataBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            MenuItemBean.DataBean.ListBean listBean = new MenuItemBean.DataBean.ListBean();
            listBean.setModule_id(String.valueOf(i));
            listBean.setSort(String.valueOf(i));
            listBean.setDrawable(getResouseId(i));
            listBean.setModule_name(getTitle(i));
            listBeans.add(listBean);
        }
        return listBeans;
    }



    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    @Override
    public MenuItemBean.DataBean.ListBean getItem(int position) {
        if (null == datas) {
            return new MenuItemBean.DataBean.ListBean();
        }

        return datas.size() > position ? datas.get(position) : new MenuItemBean.DataBean.ListBean();
    }

    @Override
    public long getItemId(int position) {
        return null == datas ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mian_grid_adapter, null);
            if (mHeight>0)
            {
            LinearLayout mView = AdapterViewHolder.get(convertView, R.id.main_grid_lay);
            mView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight / 2));
            }
        }
        TextView mTitle = AdapterViewHolder.get(convertView, R.id.main_grid_title);
        ImageView mImg = AdapterViewHolder.get(convertView, R.id.main_grid_img);
        TextView mMsgNum = AdapterViewHolder.get(convertView, R.id.tv_msgnum);
        MenuItemBean.DataBean.ListBean item = getItem(position);
        if (item != null) {
            mTitle.setTag(R.id.main_men_index, Integer.parseInt(item.getModule_id()));
            int mId = Integer.parseInt(item.getModule_id());
            mTitle.setText(getTitle(mId));
            mImg.setImageResource(getResouseId(mId));
            if (item.getMsgNum()>0){
                mMsgNum.setVisibility(View.VISIBLE);
                if (item.getMsgNum()<100){
                    mMsgNum.setText(String.valueOf(item.getMsgNum()));
                }else{
                    mMsgNum.setText("99+");
                }
            }
        }

        return convertView;
    }

    private int getResouseId(int pos){
        int resouseId = R.drawable.dingdan;;
        switch (pos){
            case 0://更多
                resouseId = R.drawable.gengduo;
                break;
            case 1://订单
                resouseId = R.drawable.dingdan;
                break;
            case 2://我的积分
                resouseId = R.drawable.wodejifen;
                break;
            case 3://扫零件
                resouseId = R.drawable.saolingjian;
                break;
            case 4://调查问卷
                resouseId = R.drawable.tiaovhawenjuan;
                break;
            case 5://优惠券
                resouseId = R.drawable.youhuiquan;
                break;
            case 6://积分商城
                resouseId = R.drawable.jidianxshangcheng;
                break;
            case 7://收藏
                resouseId = R.drawable.shoucang;
                break;
        }
        return resouseId;
    }

    private String getTitle(int pos){
        String title;
        switch (pos){
            case 0:
                title = "更多";
                break;
            case 1:
                title = "订单";
                break;
            case 2:
                title = "我的积点";
                break;
            case 3:
                title = "扫零件";
                break;
            case 4:
                title = "调查问卷";
                break;
            case 5:
                title = "优惠券";
                break;
            case 6:
                title = "积分商城";
                break;
            case 7:
                title = "收藏";
                break;
            case 8:
                title = "扫手册";
                break;
            default:
                title = "未知";
        }
        return title;
    }

}
