/*
 * Creates one ApiService when the class loads and returns that same shared instance to every
 * caller.
 */
package hzgo.api;

import com.galdalia.dgk.net.net.common.ServiceFactory;

public class ApiClient {

    private static ApiService service = ServiceFactory.createService(ApiService.class, "https://api.service.example/asp/");

    public static ApiService getService() {
        return service;
    }
}
