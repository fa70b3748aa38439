/*
 * Defines the fixed set of message types, each with a numeric id, a short Chinese label from
 * getName, a longer Chinese description from jianjie and two Android drawable resource ids. Every
 * constant has its own body that overrides all five abstract methods declared after the constant
 * list. Callers therefore get a type's data by calling methods on the constant, not by reading
 * fields. Ids run from 1 to 24 in declaration order. Callers such as MessageType reach a type
 * either by its constant name or by indexing values().
 */
package net.zalnemex.zhinengwei.MessageType;

import net.zalnemex.iemsbase.R;

/**
 * Because each constant has a class body, its getClass() is an anonymous subclass, so compare
 * types with == or getDeclaringClass() rather than getClass().
 */
public enum MessageTypeKeys {
/**
 * Ids follow declaration order: this first constant (ordinal 0) returns 1, and each later one
 * returns one more, up to 24, so getId() equals ordinal() + 1. Inserting or moving a constant
 * changes ordinals and values() indexes but leaves these hard-coded ids as they are.
 */
CuXiaoXinXi_Noti{
	 
	@Override
	public String getName() {
		return "促销信息";
	}    
    @Override
	public String jianjie() {
		return "最新促销活动信息";
	}
    @Override
	public int getDraw_t() {
		// The int is an R.drawable resource id generated by the Android build, usable in calls
		// such as setImageResource; getDraw_t and getDraw_n give the two images kept for each
		// type.
		return R.drawable.cuxiaoxixin_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.cuxiaoxixin_n;
	}
    @Override
	public int getId() {
		// MessageType.work reaches this value through values()[0].
		return 1;
	}
}
,
RiChangShiYong_Noti{

	@Override
	public String getName() {
		return "日常使用窍门";
	}
    @Override
	public String jianjie() {
		return "各种使用保养窍门";
	}   
    @Override
	public int getDraw_t() {
		return R.drawable.richangshiyong_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.richangshiyong_n;
	}
    @Override
	public int getId() {
		return 2;
	}	
}
,RiChangBaoYang_Noti{

	@Override
	public String getName() {
		return "日常保养要点";
	}  
    @Override
	public String jianjie() {
		return "各种设备保养要点";
	}
    @Override
	public int getDraw_t() {
		return R.drawable.richangbaoyang_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.richangbaoyang_n;
	}
    @Override
	public int getId() {
		return 3;
	}
}
,JiQiWeiXiu_Noti{

	@Override
	public String getName() {
		return "机器维修对策";
	} 
    @Override
	public String jianjie() {
		return "常见机器维修对策";
	} 
    @Override
	public int getDraw_t() {
		return R.drawable.jiqiweixiu_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.jiqiweixiu_n;
	}
    @Override
	public int getId() {
		return 4;
	}
}
,WenJuanDiaoCha_Noti{

	@Override
	public String getName() {
		return "问卷调查提醒";
	} 
    @Override
	public String jianjie() {
		return "最新调查问卷";
	} 
    @Override
	public int getDraw_t() {
		return R.drawable.xinwenjuan_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.xinwenjuan_n;
	}
    @Override
	public int getId() {
		return 5;
	}
}
,JieSuoChe_Noti{

	// JieSuoChe_Noti sits at ordinal 5 and returns id 6; MessageType.getValue picks it by name.
	@Override
	public String getName() {
		return "解锁车通知";
	} 
    @Override
	public String jianjie() {
		return "设备锁解车通知";
	} 
    @Override
	public int getDraw_t() {
		return R.drawable.jiesuoche_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.jiesuoche_n;
	}
    @Override
	public int getId() {
		return 6;
	}
}
,BaoYangTiXing_Noti{

	// At ordinal 6 this type returns id 7, the id MessageType.getValue reads.
	@Override
	public String getName() {
		return "保养通知提醒";
	} 
	@Override
	public String jianjie() {
		return "设备定期保养提醒通知";
	}     
    @Override
	public int getDraw_t() {
		return R.drawable.baoyangtixing_t;
	}
    @Override
	public int getDraw_n() {
		return R.drawable.baoyangtixing_n;
	}
    @Override
	public int getId() {
		return 7;
	}
}
,RanLiaoShengYuBaoJing_Noti{

	@Override
	public String getName() {
		return "燃料剩余报警提醒";
	}   
    @Override
	public String jianjie() {
		// The 2 is part of the fixed text; nothing in this enum checks a fuel reading.
		return "燃油剩余2格时提醒";
	}
    @Override
	public int getDraw_t() {
		// RanLiaoShengYu_Noti (id 15) returns the same ranliaoshengyu images, so the icon alone
		// does not tell ids 8 and 15 apart; use getId for that.
		return R.drawable.ranliaoshengyu_t;
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.ranliaoshengyu_n;
	}   
    @Override
	public int getId() {
		return 8;
	}
}
,YiChangWeiZhi_Noti{

	@Override
	public String getName() {
		return "定检提醒";
	}   
    @Override
	public String jianjie() {
		return "设备定检提醒";
	}    
    @Override
	public int getDraw_t() {
		return R.drawable.yichangweizhi_t;
	} 
    @Override
	public int getDraw_n() {
		return R.drawable.yichangweizhi_n;
	}
    @Override
	public int getId() {
		return 9;
	}
}
,GPSbaojing_Noti{

	@Override
	public String getName() {
		return "GPS报警提醒";
	} 
    @Override
	public String jianjie() {
		return "设备GPS报警时提醒";
	}
    @Override
	public int getDraw_t() {
		return R.drawable.gpsbaojing_t;
	}    
    @Override
	public int getDraw_n() {
		return R.drawable.gpsbaojing_n;
	}
    @Override
	public int getId() {
		return 10;
	} 
}
,FangDaoYiChang_Noti{

	@Override
	public String getName() {
		return "防盗异常提醒";
	}  
    @Override
	public String jianjie() {
		return "设备防盗异常提醒";
	}
    @Override
	public int getDraw_t() {
		return R.drawable.fangdaoyichang_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.fangdaoyichang_n;
	}    
    @Override
	public int getId() {
		return 11;
	}
}
,ZuiXinShiGong_Noti{

	@Override
	public String getName() {
		return "最新施工地点通知";
	}     
    @Override
	public String jianjie() {
		return "设备最新施工地点通知";
	}   
    @Override
	public int getDraw_t() {
		return R.drawable.zuixinshigong_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.zuixinshigong_n;
	}   
    @Override
	public int getId() {
		return 12;
	}
}
,LeiJiShiGong_Noti{

	@Override
	public String getName() {
		return "累计施工时间通知";
	} 
    @Override
	public String jianjie() {
		return "设备每天累计施工时间通知";
	}    
    @Override
	public int getDraw_t() {
		return R.drawable.leijishigong_t; 
	}   
    @Override
	public int getDraw_n() {
		return R.drawable.leijishigong_n;
	}   
    @Override
	public int getId() {
		return 13;
	}
}
,DangTianShiGong_Noti{

	@Override
	public String getName() {
		return "当天施工时间通知";
	}     
    @Override
	public String jianjie() {
		return "设备每天施工时间通知";
	} 
    @Override
	public int getDraw_t() {
		return R.drawable.dangtianshigong_t; 
	}   
    @Override
	public int getDraw_n() {
		return R.drawable.dangtianshigong_n;
	}   
    @Override
	public int getId() {
		return 14;
	}
}
,RanLiaoShengYu_Noti{

	@Override
	public String getName() {
		return "燃料使用量提醒";
	}  
    @Override
	public String jianjie() {
		return "设备每天燃料使用量提醒";
	} 
    @Override
	public int getDraw_t() {
		// Shares both images with RanLiaoShengYuBaoJing_Noti (id 8).
		return R.drawable.ranliaoshengyu_t; 
	}   
    @Override
	public int getDraw_n() {
		return R.drawable.ranliaoshengyu_n;
	}   
    @Override
	public int getId() {
		return 15;
	}
}
,Guzhangtixing_Noti {

	@Override
	public String getName() {
		return "故障提醒";
	}     
    @Override
	public String jianjie() {
		return "设备故障时提醒";
	}       
    @Override
	public int getDraw_t() {
		return R.drawable.guzhangtixing_t; 
	} 
    @Override
	public int getDraw_n() {
		return R.drawable.guzhangtixing_n;
	}    
    @Override
	public int getId() {
		return 16;
	}

}
,WeiXiuFuWu_Noti {

	@Override
	public String getName() {
		return "维修服务通知";
	}       
    @Override
	public String jianjie() {
		return "设备维修保养时的提醒";
	}    
    @Override
	public int getDraw_t() {
		return R.drawable.weixiufuwu_t; 
	} 
    @Override
	public int getDraw_n() {
		return R.drawable.weixiufuwu_n;
	}    
    @Override
	public int getId() {
		return 17;
	}
}
,ZhiBaoQiZhongZhi_Noti {

	@Override
	public String getName() {
		return "报修通知";
	}   
    @Override
	public String jianjie() {
		return "有用户进行报修时的提醒通知";
	}    
    @Override
	public int getDraw_t() {
		return R.drawable.zhibaoqizhongzhi_t; 
	}
    @Override
	public int getDraw_n() {
		return R.drawable.zhibaoqizhongzhi_n;
	}   
    @Override
	public int getId() {
		return 18;
	}
}
,PaiGongTongZhi_Noti {

	@Override
	public String getName() {
		return "派工通知";
	}  
    @Override
	public String jianjie() {
		return "有新的派工时的提醒通知";
	}   
    @Override
	public int getDraw_t() {
		return R.drawable.paigongtongzhi_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.paigongtongzhi_n;
	}    
    @Override
	public int getId() {
		return 19;
	}
}
,MiMaGuoQi_Noti {
     
	@Override
	public String getName() {
		return "密码过期提醒";
	}   
    @Override
	public String jianjie() {
		return "密码过期过期时的提醒通知";
	}     
    @Override
	public int getDraw_t() {
		return R.drawable.mimaguoqi_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.mimaguoqi_n;
	}   
    @Override
	public int getId() {
		return 20;
	}
}
,Zhaiquan_Noti {
     
	@Override
	public String getName() {
		return "债权提醒";
	}    
    @Override
	public String jianjie() {
		return "用户债权信息提醒";
	}      
    @Override
	public int getDraw_t() {
		return R.drawable.zhaiquan_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.zhaiquan_n;
	}  
    @Override
	public int getId() {
		return 21;
	}
}
,JIARESHIJIAN_Noti {
	@Override
	public String getName() {
		return "加热时间提醒";
	}    
    @Override
	public String jianjie() {
		return "累计加热时间提醒";
	}      
    @Override
	public int getDraw_t() {
		return R.drawable.leijijiareshijian_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.leijijiareshijian_t;
	}  
    @Override
	public int getId() {
		return 22;
	}
}
,SHIGONGJULI_Noti {
	@Override
	public String getName() {
		return "施工距离提醒";
	}    
    @Override
	public String jianjie() {
		return "累计施工距离提醒";
	}      
    @Override
	public int getDraw_t() {
		return R.drawable.leijijuli_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.leijijuli_t;
	}  
    @Override
	public int getId() {
		return 23;
	}
}
,HECAICHULIDUNSHU_Noti {
	@Override
	public String getName() {
		return "合材处理吨数";
	}    
    @Override
	public String jianjie() {
		return "合材处理吨数提醒";
	}      
    @Override
	public int getDraw_t() {
		return R.drawable.leijihecai_t; 
	}  
    @Override
	public int getDraw_n() {
		return R.drawable.leijihecai_t;
	}  
    @Override
	public int getId() {
		// 24 is the highest id and also the number of constants.
		return 24;
	}
}
/**
 * The semicolon ends the constant list; Java requires it before the abstract method declarations
 * that follow.
 */
;
 
/**
 * Ids are distinct across all 24 constants, but no id-to-constant lookup exists here, so code
 * holding only an id must scan values() and compare getId().
 */
public abstract int getId();
/**
 * Each constant returns a fixed Chinese string: getName gives the short title, and jianjie gives a
 * longer line describing when the message applies.
 */
public abstract String getName();
public abstract String jianjie();
/**
 * Both drawable getters refer to R.drawable fields, so a missing resource stops the constant's
 * body from compiling rather than failing at run time.
 */
public abstract int getDraw_t();
public abstract int getDraw_n();

}
