/*
 * Plugs into React Native's networking as the source of OkHttp clients, keeping the context given
 * at construction for every client it builds.
 */
package com.vallelix.networking;

import android.content.Context;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import okhttp3.OkHttpClient;

/**
 * Builds React Native's own client for the app's context, so every request goes through the app's
 * HTTP cache and React Native's cookie jar.
 */
public class HttpClientFactory implements OkHttpClientFactory {

	private final Context mContext;

	public HttpClientFactory(Context context) {
		mContext = context;
	}

	@Override
	public OkHttpClient createNewNetworkModuleClient() {
		// A new client per call, whose cache lies in cacheDir/http-cache.
		return OkHttpClientProvider.createClientBuilder(mContext).build();
	}
}
