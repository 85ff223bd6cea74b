// Stand-in for the Facebook Android SDK 3.x class com.facebook.Response: the answer to a Graph
// request. The app's callbacks only receive it, so it carries nothing they read.
package com.facebook;

public class Response {
    Response() {
    }
}
