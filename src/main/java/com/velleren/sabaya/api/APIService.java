/*
 * Declares the Retrofit endpoints the app calls. Each path is relative to the base URL of the
 * Retrofit client that creates the service, as RetrofitConfiguration.getClient does in
 * CurrentOrdersFragment. @Query arguments are appended to the URL as name=value pairs, while @Body
 * objects are turned into the request body by the client's converter. Each method returns a Call
 * that does nothing until it is enqueued or executed, and a Call can be run only once. Many
 * lookups take lang and client_id, which callers read from shared preferences.
 */
package com.velleren.sabaya.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Sends the phone number to the SMS script. The reply is parsed as a LoginResponse, the same
     * type that register and login use.
     */
    @POST("sms/send.php")
    Call<LoginResponse> verifyContact(@Body PhoneNumber phoneNumber);

    @POST("check-number-exist.php")
    Call<CheckPhoneResponse> checkPhone(@Body PhoneNumber phoneNumber);


    @POST("register.php")
    Call<LoginResponse> register(@Body User u);


    @POST("login.php")
    Call<LoginResponse> login(@Body User u);

    @POST("update-token.php")
    Call<LoginResponse> send_Token(@Body User user);

    /**
     * Query values follow the parameter order, so this URL carries client_id before lang.
     */
    @GET("get-home.php")
    Call<ProductResponse> getHome(@Query("client_id") String client_id, @Query("lang") String lang);

    @GET("get-parent-categories.php")
    Call<ParentCategoryResponse> getParentCategories(@Query("lang") String lang);

    @GET("get-sub-categories.php")
    Call<SubCategoryResponse> getSubCategories(@Query("lang") String lang, @Query("parent_category_id") String parent_category_id);


    /**
     * Both product list calls post a Product as the filter and share BookPaginationResponse as the
     * reply type.
     */
    @POST("get-products-filter.php")
    Call<BookPaginationResponse> getAllProducts(@Body Product product);

    @POST("get-products-by-sub-cat-id.php")
    Call<BookPaginationResponse> getProductBySub(@Body Product product);

    @POST("add-client-address.php")
    Call<AddressResponse> addClientAddress(@Body Address address);

    @GET("get-client-addresses.php")
    Call<AddressResponse> getClientAddress(@Query("lang") String lang, @Query("client_id") String client_id);

    @POST("edit-client-address.php")
    Call<DeleteResponse> editClientAddress(@Body Address address);

    @GET("delete-client-address.php")
    Call<DeleteResponse> deleteClientAddress(@Query("client_address_id") String client_address_id, @Query("client_id") String client_id);


    /**
     * Combines a lang query parameter in the URL with the cart item sent as the request body.
     */
    @POST("add-to-cart-v2.php")
    Call<CartResponse> addCartBook(@Query("lang") String lang, @Body CartResponse.CartModel u);

    @GET("get-cart.php")
    Call<CartResponse> getAllCart(@Query("lang") String lang, @Query("client_id") String client_id);


    @GET("delete-cart.php")
    Call<DeleteResponse> deleteFromCart(@Query("cart_id") String cart_id, @Query("client_id") String client_id);


    @GET("empty-cart.php")
    Call<DeleteResponse> deleteAllCart(@Query("client_id") String client_id);

    /**
     * The new quantity is sent as a string query value, together with the cart row id and the
     * client id.
     */
    @GET("edit-cart.php")
    Call<EditCartResponse> editCart(@Query("cart_id") String cart_id, @Query("quantity") String quantity, @Query("client_id") String client_id);

    /**
     * Takes a cart id and an address id and answers with CheckResponse, whose only field is the
     * success flag.
     */
    @GET("check-order.php")
    Call<CheckResponse> checkOrder(@Query("client_id") String client_id, @Query("cart_id") String cart_id, @Query("client_address_id") String client_address_id);

    @POST("confirm-order.php")
    Call<DeliveryyResponse> confirmOrder(@Body Order order);


    @GET("my-current-orders.php")
    Call<OrderResponse> getCurrentOrders(@Query("lang") String lang, @Query("client_id") String client_id);

    @GET("get-my-fav-products.php")
    Call<FavResponse> getMyFavs(@Query("client_id") String client_id, @Query("lang") String lang);


    @GET("get-product-comments.php")
    Call<CommentResponse> getAllComments(@Query("product_id") String product_id);

    @GET("add-fav.php")
    Call<DeleteResponse> addToFav(@Query("client_id") String client_id, @Query("product_id") String product_id);

    @GET("delete-fav.php")
    Call<DeleteResponse> deleteFromFav(@Query("product_id") String product_id, @Query("client_id") String client_id);

    @GET("get-delivered_way.php")
    Call<DeliveryResponse> getDeliveryway(@Query("lang") String lang);

    @GET("check-client.php")
    Call<CheckClient> checkClient(@Query("client_id") String client_id);

    @GET("my-last-orders.php")
    Call<OrderResponse> getLastOrders(@Query("lang") String lang, @Query("client_id") String client_id);


    @POST("add-comment.php")
    Call<CommentResponse> addComment(@Body Comment comment);

    @POST("edit-client.php")
    Call<LoginResponse> editClient(@Body User user);

    @GET("get-products-by-id.php")
    Call<ProductResponsee> getProductById(@Query("lang") String lang, @Query("client_id") String client_id, @Query("product_id") String product_id);

    @POST("edit-comment.php")
    Call<DeleteResponse> editComment(@Body Comment comment);

    @GET("delete-comment.php")
    Call<DeleteResponse> deleteComment(@Query("comment_id") String comment_id);

    @GET("get-about.php")
    Call<AboutUsResponse> getAbout(@Query("lang") String lang);

    @GET("get-terms-conditions-.php")
    Call<NameResponse> getTerms(@Query("type") String type, @Query("lang") String lang);

    @GET("get-offers.php")
    Call<OfferResponse> getOffers(@Query("lang") String lang);

    @POST("add-contact-us.php")
    Call<DeleteResponse> addContact(@Body ContactUs contactUs);


    /**
     * The Java parameter session_id is sent under the query name payment_id, so the server sees
     * payment_id.
     */
    @GET("add-payment.php?")
    Call<DeleteResponse> add_payment(@Query("client_id") String client_id,@Query("order_id") String order_id,@Query("value") String value,@Query("result") String result, @Query("payment_id") String session_id);

    @GET("get-all-regions.php")
    Call<RegionResponse> getAllRegions(@Query("lang") String lang);

    /**
     * Here the session_id value is sent under its own name.
     */
    @GET("payment-result.php")
    Call<CreditResponse> getResponse(@Query("client_id") String client_id,@Query("session_id") String session_id);

    /**
     * Takes no parameters, so the request is just the path.
     */
    @GET("avaliable.php")
    Call<AvailableResponse> checkAvailable();

    /**
     * Posts a Credit object as the body and reads a CheckSubCategory reply.
     */
    @POST("check-subcategory-exist.php")
    Call<CheckSubCategory> checkSub(@Body Credit credit);

}
