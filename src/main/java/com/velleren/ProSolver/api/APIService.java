/*
 * Declares the backend's Retrofit endpoints, each a relative PHP path resolved against the base
 * URL of the Retrofit instance that creates it, as CurrentOrdersFragment does through
 * RetrofitConfiguration.getClient. GET methods send their arguments as the query parameters named
 * in @Query, and Retrofit leaves a null argument out of the URL. POST methods serialize the @Body
 * object with that instance's converter. Each method returns a Call that sends nothing until it is
 * executed or enqueued, and the Call's type is the class the response body is parsed into.
 */
package com.velleren.ProSolver.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Register, login, token update, client edit and add-quote all post a User body and share
     * LoginResponse as their reply type.
     */
    @POST("register.php")
    Call<LoginResponse> register(@Body User user);

    @POST("sms/send.php")
    Call<LoginResponse> verifyContact(@Body PhoneNumber user);

    @POST("login.php")
    Call<LoginResponse> login(@Body User user);

    @POST("update-token.php")
    Call<LoginResponse> send_Token(@Body User user);

    @POST("edit-client.php")
    Call<LoginResponse> editClient(@Body User user);

    @POST("add-quote.php")
    Call<LoginResponse> addquote(@Body User user);

    @GET("get-parent-categories.php")
    Call<ParentCategoryResponse> getParentCategories(@Query("lang") String lang);

    /**
     * The sub-category list is filtered by both the language and the parent category id.
     */
    @GET("get-sub-categories.php")
    Call<SubCategoryResponse> getSubCategories(@Query("lang") String lang, @Query("parent_category_id") String parent_category_id);

    @GET("get-home.php")
    Call<ProductResponse> getHome(@Query("client_id") String client_id, @Query("lang") String lang);

    @POST("get-products-filter.php")
    Call<BookPaginationResponse> getAllProducts(@Body Product product);

    @POST("get-products-by-sub-cat-id.php")
    Call<BookPaginationResponse> getProductBySub(@Body Product product);

    /**
     * Adding and deleting favourites, editing and deleting cart lines, and deleting addresses and
     * comments change data through GET requests carrying query parameters, while adding or editing
     * addresses and comments posts a body.
     */
    @GET("add-fav.php")
    Call<DeleteResponse> addToFav(@Query("client_id") String client_id, @Query("product_id") String product_id);

    @GET("get-my-fav-products.php")
    Call<FavResponse> getMyFavs(@Query("client_id") String client_id, @Query("lang") String lang);

    @POST("add-contact-us.php")
    Call<DeleteResponse> addContact(@Body ContactUs user);

    @POST("check-number-exist.php")
    Call<CheckPhoneResponse> checkPhone(@Body PhoneNumber user);

    @GET("get-delivered_way.php")
    Call<DeliveryResponse> getDeliveryway(@Query("lang") String lang);

    /**
     * This call mixes both styles: the language goes in the query string and the cart model goes
     * in the request body.
     */
    @POST("add-to-cart-v2.php")
    Call<CartResponse> addCartProduct(@Query("lang") String lang, @Body CartResponse.CartModel model);

    @GET("get-cart.php")
    Call<CartResponse> getAllCart(@Query("lang") String lang, @Query("client_id") String client_id);

    @GET("delete-fav.php")
    Call<DeleteResponse> deleteFromFav(@Query("product_id") String product_id, @Query("client_id") String client_id);

    /**
     * The quantity is sent as a string, so the caller formats the number.
     */
    @GET("edit-cart.php")
    Call<EditCartResponse> editCart(@Query("cart_id") String cart_id, @Query("quantity") String quantity, @Query("client_id") String client_id);

    @GET("delete-cart.php")
    Call<DeleteResponse> deleteFromCart(@Query("cart_id") String cart_id, @Query("client_id") String client_id);

    @GET("empty-cart.php")
    Call<DeleteResponse> deleteAllCart(@Query("client_id") String client_id);

    @GET("get-all-regions.php")
    Call<RegionResponse> getAllRegions(@Query("lang") String lang);

    @GET("get-client-addresses.php")
    Call<AddressResponse> getClientAddress(@Query("lang") String lang, @Query("client_id") String client_id);

    @POST("add-client-address.php")
    Call<AddressResponse> addClientAddress(@Body Address user);

    @POST("edit-client-address.php")
    Call<DeleteResponse> editClientAddress(@Body Address user);

    @GET("delete-client-address.php")
    Call<DeleteResponse> deleteClientAddress(@Query("client_address_id") String client_address_id, @Query("client_id") String client_id);

    /**
     * The order check needs the client, cart and delivery address ids together, and its reply is
     * only the success flag in CheckResponse.
     */
    @GET("check-order.php")
    Call<CheckResponse> checkOrder(@Query("client_id") String client_id, @Query("cart_id") String cart_id,
                                   @Query("client_address_id") String client_address_id);

    @POST("confirm-order.php")
    Call<DeliveryyResponse> confirmOrder(@Body Order user);

    @GET("get-about.php")
    Call<AboutUsResponse> getAbout(@Query("lang") String lang);

    @POST("check-subcategory-exist.php")
    Call<CheckSubCategory> checkSub(@Body Credit credit);

    @GET("my-current-orders.php")
    Call<OrderResponse> getCurrentOrders(@Query("lang") String lang, @Query("client_id") String client_id);

    @GET("my-last-orders.php")
    Call<OrderResponse> getLastOrders(@Query("lang") String lang, @Query("client_id") String client_id);

    @GET("check-client.php")
    Call<CheckClient> checkClient(@Query("client_id") String client_id);

    @GET("get-products-by-id.php")
    Call<ProductResponsee> getProductById(@Query("lang") String lang,
                                          @Query("client_id") String client_id, @Query("product_id") String product_id);

    /**
     * All five payment values are passed as strings in the query of a GET.
     */
    @GET("add-payment.php?")
    Call<DeleteResponse> add_payment(@Query("client_id") String client_id, @Query("order_id") String order_id
            , @Query("value") String value, @Query("result") String result, @Query("payment_id") String payment_id);

    @GET("get-terms-conditions.php?")
    Call<NameResponse> getTerms(@Query("lang") String lang);

    @GET("payment-result.php")
    Call<CreditResponse> getResponse(@Query("client_id") String client_id, @Query("session_id") String session_id);

    @POST("add-comment.php")
    Call<CommentResponse> addComment(@Body Comment comment);

    @GET("get-product-comments.php")
    Call<CommentResponse> getAllComments(@Query("product_id") String product_id);

    @POST("edit-comment.php")
    Call<DeleteResponse> editComment(@Body Comment comment);

    @GET("delete-comment.php")
    Call<DeleteResponse> deleteComment(@Query("comment_id") String comment_id);

    @GET("get-offers.php")
    Call<OfferResponse> getOffers(@Query("lang") String lang);

    /**
     * The only endpoint with no parameters at all.
     */
    @GET("avaliable.php")
    Call<AvailableResponse> checkAvailable();
}
