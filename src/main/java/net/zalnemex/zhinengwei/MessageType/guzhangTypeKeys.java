/*
 * Lists ten fault categories as enum constants. Each constant overrides getName with a fixed
 * Chinese label and getId with a number from 1 to 10 that equals ordinal() + 1. As in
 * MessageTypeKeys, every constant carries its own body implementing the two abstract methods
 * declared after the list.
 */
package net.zalnemex.zhinengwei.MessageType;

public enum guzhangTypeKeys {
	
	 Dianqixitong_Noti{

		@Override
		public String getName() {
			return "电气系统";
		} 
		@Override
		public int getId() {
			return 1;
		}
		}

	,Donglichuanshu_Noti{

		@Override
		public String getName() {
			// In Java source the escaped pair is one backslash, so the label reads 动力传输\行走系统 with
			// a single backslash between the two parts.
			return "动力传输\\行走系统";
		}
		@Override
		public int getId() {
			return 2;
		}
	}
	,Fadongji_Noti{
	
		@Override
		public String getName() {
			return "发动机及相关部位";
		}  
		@Override
		public int getId() {
			return 3;
		}
	}
	,Huizhuanxitong_Noti{

		@Override
		public String getName() {
			return "回转系统";
		}        
		    
		@Override
		public int getId() {
			return 4;
		}

	}
	,Kongtiaoxitong_Noti{

		@Override
		public String getName() {
			return "空调系统";
		}     
	    
		@Override
		public int getId() {
			return 5;
		}
	}
	,Ranyouxitong_Noti{

		@Override
		public String getName() {
			return "燃油系统";
		}  
	     
		@Override
		public int getId() {
			return 6;
		}
	}
	,Shangbugongzuoxitong_Noti{

		@Override
		public String getName() {
			return "上部工作系统";
		}        
						 
		@Override
		public int getId() {
			return 7;
		}
	}
	,Yeya_Noti{

		@Override
		public String getName() {
			return "液压系统";
		} 
		@Override
		public int getId() {
			return 8;
		}
	}
	,Zhuangxianghedipan_Noti{
     
		@Override
		public String getName() {
			return "转向和底盘";
		}    
		@Override
		public int getId() {
			return 9;
		}
	}
	,Qita_Noti{
     
		@Override
		public String getName() {
			// Qita_Noti is last, so its id 10 is the highest.
			return "其它";
		}   
		@Override
		public int getId() {
			return 10;
		}
	}
	;
	 
	public abstract int getId();
	public abstract String getName();
	 
}
