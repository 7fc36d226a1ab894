/*
 * Declares five extension functions on DefaultLifecycleObserver, one per callback from onCreate to
 * onStop; each ignores its LifecycleOwner argument and returns Unit without doing anything.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// No-op default implementations of the lifecycle callbacks.
fun DefaultLifecycleObserver.onCreate(owner: LifecycleOwner) = Unit
fun DefaultLifecycleObserver.onStart(owner: LifecycleOwner) = Unit
fun DefaultLifecycleObserver.onResume(owner: LifecycleOwner) = Unit
fun DefaultLifecycleObserver.onPause(owner: LifecycleOwner) = Unit
fun DefaultLifecycleObserver.onStop(owner: LifecycleOwner) = Unit
