package com.wk.shopingcar.assistant;

import com.wk.shopingcar.mode.ShopProduct;

/**
 * Implementers receive each product change; operatrSting is passed through without being
 * interpreted here.
 */
public interface ShopToDetailListener {
    /**
     * 更新detailList
     *
     * @param product
     * @param operatrSting
     */
    void onUpdateDetailList(ShopProduct product, String operatrSting);

    /**
     * 删除某商品
     *
     * @param product
     */
    void onRemovePriduct(ShopProduct product);
}
