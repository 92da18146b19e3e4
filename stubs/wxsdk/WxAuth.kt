/*
 * Stand-in for the WeChat sign-in SDK, which is not rebuilt here: it answers at once with a new
 * sign-in code, as WeChat does after the user agrees.
 */
package wxsdk

import android.content.Context
import java.util.UUID

object WxAuth {
    fun signIn(context: Context, onCode: (String) -> Unit) = onCode(UUID.randomUUID().toString())
}
