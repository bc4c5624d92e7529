// Stand-in for the JSON factory of the API client library that the +1 library reads its replies
// with (the library can't be had). The +1 stand-in reads no JSON, so it only takes one.
package com.google.api.client.json.a;

public class a {
}
