/*
 * Declares the shop's backend calls for Retrofit: each method maps to one relative path, resolved
 * against the base URL of the Retrofit instance that creates it. Each returns an unsent Call typed
 * with the response class the JSON is read into. GET methods pass their arguments as URL query
 * parameters, while POST methods send a model object as the request body through that instance's
 * converter. Each Call runs once, through enqueue or execute. Callers such as
 * CurrentOrdersFragment build the service with RetrofitConfiguration.getClient before calling it.
 */
package com.velleren.PerfumeAndMakeup.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    /**
     * verifyContact and checkPhone both post the same PhoneNumber body; only the path and the
     * response type differ.
     */
    @POST("sms/send.php")
    Call<LoginResponse> verifyContact(@Body PhoneNumber phoneNumber);

    @POST("check-number-exist.php")
    Call<CheckPhoneResponse> checkPhone(@Body PhoneNumber phoneNumber);

    /**
     * login, register, editClient and send_Token all post a User and read back a LoginResponse.
     */
    @POST("login.php")
    Call<LoginResponse> login(@Body User user);

    @POST("register.php")
    Call<LoginResponse> register (@Body User user);


    @GET("get-about.php")
    Call<AboutUsResponse> getAbout(
            @Query("lang") String lang);

    @GET("get-terms-conditions-.php")
    Call<NameResponse> getTerms(
            @Query("type") String type,
            @Query("lang") String lang);


    @GET("get-parent-categories.php")
    Call<ParentCategoryResponse> getParentCategories(
            @Query("lang") String lang
    );

    /**
     * parentCategoryId selects whose children are returned; Retrofit leaves out any query
     * parameter whose value is null, so a null id sends lang alone.
     */
    @GET("get-sub-categories.php")
    Call<SubCategoryResponse> getSubCategories(
            @Query("lang") String lang,
            @Query("parent_category_id") String parentCategoryId
    );

    /**
     * getProductBySub and getAllProducts both post a Product as the filter and read the same paged
     * response type.
     */
    @POST("get-products-by-sub-cat-id.php")
    Call<BookPaginationResponse> getProductBySub(
            @Body Product product);

    @GET("get-client-addresses.php")
    Call<AddressResponse> getClientAddress(
            @Query("lang") String lang,
            @Query("client_id") String clientId
    );

    @GET("get-product-comments.php")
    Call<CommentResponse> getAllComments(
            @Query("product_id") String productId

    );

    @POST("add-comment.php")
    Call<CommentResponse> addComment
            (@Body Comment comment);

    /**
     * deleteComment uses GET with the comment id in the URL, while editComment posts the whole
     * Comment.
     */
    @GET("delete-comment.php")
    Call<DeleteResponse> deleteComment(
            @Query("comment_id") String commentId
    );

    @POST("edit-comment.php")
    Call<DeleteResponse> editComment
            (@Body Comment comment);

    @GET("get-products-by-id.php")
    Call<ProductResponsee> getProductById(
            @Query("lang") String lang,
            @Query("client_id") String clientId,
            @Query("product_id") String producttId);

    @POST("get-products-filter.php")
    Call<BookPaginationResponse> getAllProducts(
            @Body Product product);

    @GET("check-client.php")
    Call<CheckClient> checkClient(
            @Query("client_id") String clientId);

    @GET("get-cart.php")
    Call<CartResponse> getAllCart(
            @Query("lang") String lang,
            @Query("client_id") String clientId);

    /**
     * Mixes a query parameter with a body: lang goes in the URL and the cart row goes as the
     * request body.
     */
    @POST("add-to-cart-v2.php")
    Call<CartResponse> addCartProduct(
            @Query("lang") String lang,
            @Body CartResponse.CartModel cartModel);
    @GET("delete-cart.php")
    Call<DeleteResponse> deleteFromCart(
            @Query("cart_id") String cartId,
            @Query("client_id") String clientId);

    /**
     * quantity travels as a String query value, so the caller formats the number itself.
     */
    @GET("edit-cart.php")
    Call<EditCartResponse> editCart(
            @Query("cart_id") String cartId,
            @Query("quantity") String quantity,
            @Query("client_id") String clientId);

    @GET("get-offers.php")
    Call<OfferResponse> getOffers(@Query("lang") String lang);

    @GET("get-home.php")
    Call<ProductResponse> getHome(@Query("client_id") String clientId,@Query("lang") String lang);

    /**
     * Empties the whole cart for a client, unlike deleteFromCart, which removes one cart_id.
     */
    @GET("empty-cart.php")
    Call<DeleteResponse> deleteAllCart(@Query("client_id") String clientId);

    @GET("get-all-regions.php")
    Call<RegionResponse> getAllRegions(@Query("lang") String lang);

    @POST("add-client-address.php")
    Call<AddressResponse> addClientAddress(
            @Body Address address);

    @GET("delete-client-address.php")
    Call<DeleteResponse> deleteClientAddress(
            @Query("client_address_id") String clientAddressId,
            @Query("client_id") String clientId);

    @POST("edit-client-address.php")
    Call<DeleteResponse> editClientAddress(
            @Body Address address);

    /**
     * Takes no arguments, so the request URL is the bare path.
     */
    @GET("avaliable.php")
    Call<AvailableResponse> checkAvailable();

    @GET("get-delivered_way.php")
    Call<DeliveryResponse> getDeliveryway(@Query("lang") String lang);

    /**
     * Sends the client, cart and address ids as query parameters; the CheckResponse it yields
     * exposes only an integer success flag.
     */
    @GET("check-order.php")
    Call<CheckResponse> checkOrder(@Query("client_id") String clientId,
                                   @Query("cart_id") String cartId,
                                   @Query("client_address_id") String clientAddressId);

    @POST("confirm-order.php")
    Call<DeliveryyResponse> confirmOrder(
            @Body Order order
    );

    @GET("my-current-orders.php")
    Call<OrderResponse> getCurrentOrders(
            @Query("lang") String lang,
            @Query("client_id") String clientId
    );

    @GET("my-last-orders.php")
    Call<OrderResponse> getLastOrders(
            @Query("lang") String lang,
            @Query("client_id") String clientId
    );

    @POST("edit-client.php")
    Call<LoginResponse> editClient(@Body User user);

    @GET("get-my-fav-products.php")
    Call<FavResponse> getMyFavs(
            @Query("client_id") String clientId,
            @Query("lang") String lang
    );

    @GET("add-fav.php")
    Call<DeleteResponse> addToFav(
            @Query("client_id") String clientId,
            @Query("product_id") String productId
    );

    @GET("delete-fav.php")
    Call<DeleteResponse> deleteFromFav(
            @Query("product_id") String productId,
            @Query("client_id") String clientId
    );

    @POST("update-token.php")
    Call<LoginResponse> send_Token(
            @Body User user
    );

    @POST("add-contact-us.php")
    Call<DeleteResponse> addContact(
            @Body ContactUs user);

    @POST("check-subcategory-exist.php")
    Call<CheckSubCategory> checkSub(
            @Body Credit credit
    );


    /**
     * getResponse reads a payment result by client and session id, while add_payment sends every
     * payment field, including value and result, as query strings.
     */
    @GET("payment-result.php")
    Call<CreditResponse> getResponse(
            @Query("client_id") String client_id,
            @Query("session_id") String session_id
    );

    @GET("add-payment.php?")
    Call<DeleteResponse> add_payment
            (@Query("client_id") String client_id,
             @Query("order_id") String order_id,
             @Query("value") String value,
             @Query("result") String result,
             @Query("payment_id") String payment_id
            );
}
