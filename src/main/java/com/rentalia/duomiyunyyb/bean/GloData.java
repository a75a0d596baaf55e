/*
 * Process-wide static store for a counter, the province list and the current CustomerDTO. num
 * starts at 0, while list and customerDTO stay null until they are set. The public fields can also
 * be assigned directly, bypassing the setters.
 */
package com.rentalia.duomiyunyyb.bean;

import java.util.List;

public class GloData {
    private static int num = 0;

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        GloData.num = num;
    }

    public static List<Province> list;

    public static List<Province> getList() {
        return list;
    }

    public static void setList(List<Province> list) {
        GloData.list = list;
    }

    public static CustomerDTO customerDTO;

    public static void setCustomerDTO(CustomerDTO customerDTO) {
       GloData.customerDTO = customerDTO;
    }
    public static CustomerDTO getCustomerDTO(){
        return customerDTO;
    }

}
