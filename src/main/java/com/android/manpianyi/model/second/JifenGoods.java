package com.android.manpianyi.model.second;

import com.android.manpianyi.model.LiPin;

/**
 * 积分商城的商品，与礼品同出 lipin.php，字段相同
 */
public class JifenGoods extends LiPin {
}
