/*
 * Single-method callback that hands a CustomerDTO to whoever implements it.
 */
package com.rentalia.duomiyunyyb.callback;

import com.rentalia.duomiyunyyb.bean.CustomerDTO;

public interface UpdataInfoCallback {

    void getCustomerDTO(CustomerDTO customerDTO);
}
