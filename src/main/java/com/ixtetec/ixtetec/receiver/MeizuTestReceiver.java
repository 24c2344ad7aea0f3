package com.ixtetec.ixtetec.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 *
 * -----------魅族推送------------
 *
 *  该类继承 MeizuPushReceiver，Override 相应的方法即可。
 *
 */
public class MeizuTestReceiver extends MeizuPushReceiver {

}
