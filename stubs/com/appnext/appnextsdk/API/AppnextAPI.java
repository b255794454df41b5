// Stand-in for the Appnext ad service's API type: the app only declares a field of it.
package com.appnext.appnextsdk.API;

public class AppnextAPI {
}
