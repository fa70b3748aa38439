/*
 * Reads MessageTypeKeys constants two ways: by position in the values() array, where index 0 holds
 * the type with id 1, and by constant name for its label and id.
 */
package net.zalnemex.zhinengwei.MessageType;

public class MessageType {
	MessageTypeKeys [] ss=MessageTypeKeys.values();

	public void work(){

		ss[0].getId();
	}
	public void getValue(){
		String s=MessageTypeKeys.BaoYangTiXing_Noti.getName();
		
		int id=MessageTypeKeys.BaoYangTiXing_Noti.getId();
		
		MessageTypeKeys	type= MessageTypeKeys.JieSuoChe_Noti;
		
		MessageTypeKeys	array[]=new MessageTypeKeys[]{MessageTypeKeys.JieSuoChe_Noti,MessageTypeKeys.BaoYangTiXing_Noti};
	}
}
