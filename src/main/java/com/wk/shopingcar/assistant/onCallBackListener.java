package com.wk.shopingcar.assistant;

import com.wk.shopingcar.mode.ShopProduct;

/**
 *详情去购物车回传监听
 */

public interface onCallBackListener {
    /**
     * 添加或删除商品 更新购物车
     */
    void updateProduct(ShopProduct product, String operatr);
}
