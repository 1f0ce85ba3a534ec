/*
 * Retrofit endpoint that returns the customer-service list as a raw string stream.
 */
package com.alsavo.im.service.rest;

import io.reactivex.Flowable;

import retrofit2.http.GET;

public interface ApiIMService {


    @GET("members/customer_services/")
    Flowable<String> getCustomerServiceUserInfo();
}
