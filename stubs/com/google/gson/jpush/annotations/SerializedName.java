/* Stand-in for the Gson copy shaded into the JPush SDKs (com.google.gson.jpush, closed SDK, not served):
 * @SerializedName, honoured by the stand-in's JsonUtil. */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
