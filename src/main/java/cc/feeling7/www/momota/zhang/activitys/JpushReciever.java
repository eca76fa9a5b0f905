/*
 * Handles push broadcasts in which a custom message of "1" means a date order and "2" means a new
 * chat message. The code turns these into app broadcasts and into the screen that opens when the
 * user taps a notification. Static fields carry state between separate onReceive calls: intent1
 * and flag hold a pending details screen after a type-1 message, and pushType remembers a type-2
 * message. A notification-opened broadcast consumes that state and resets it.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhong.activity.Datedetails;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

public class JpushReciever extends BroadcastReceiver {

    /**
     * Pending details intent, built on a type-1 message and started on the next notification open
     * while flag is true.
     */
    public static Intent intent1=null;
    public static boolean flag=false;

    /**
     * Set to 2 by a new-message push and back to 0 when a notification is opened; no other value
     * is assigned here.
     */
    public static int pushType=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            String message=bundle.getString("cn.jpush.android.MESSAGE");
            System.out.println("推送信息："+message);
            if(message.equals("1")){//约会 type=1
                String extras=bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonData=JSONObject.parseObject(extras);
                // getIntValue yields 0 when task_id is absent, so the details intent and broadcast
                // then carry order id 0.
                int task_id=jsonData.getIntValue("task_id");

                intent1=new Intent(context,Datedetails.class);
                intent1.putExtra("orderId",task_id);
                // Required because the activity is later started from a receiver context, which
                // has no task of its own.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                flag=true;

                // Two broadcasts follow: action PersonalDateActivity with no extras, then action
                // Tag_Datedetails carrying type 2 and the same order id.
                Intent intent2=new Intent();
                intent2.setAction("PersonalDateActivity");
                context.sendBroadcast(intent2);
                Log.d("Debug","广播1");
                Intent intent3=new Intent();
                intent3.setAction("Tag_Datedetails");
                intent3.putExtra("type",2);
                intent3.putExtra("orderId",task_id);
                context.sendBroadcast(intent3);
                Log.d("Debug","广播2");
            }else if(message.equals("2")){//新消息 type=2
                pushType=2;
                Intent intent2=new Intent();
                intent2.setAction("mess");
                context.sendBroadcast(intent2);


            }


        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // This check and the flag check run independently, so a tap after both push kinds have
            // arrived starts MainActivity and then the details screen.
            if(pushType==2){
                Intent i = new Intent(context, MainActivity.class);     //自定义打开的界面
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("type",1);
                context.startActivity(i);

                pushType=0;

            }
            if(flag){
                context.startActivity(intent1);
                flag=false;
            }
        }
    }
}
