/*
 * Wraps Android activity navigation in Kotlin extensions. Each starter builds an explicit Intent
 * for the target class, lets an optional listener add extras or flags, then starts it from a
 * Context or Fragment. The register helpers wrap the AndroidX Activity Result API and unregister
 * each launcher in the owner's onDestroy. createIntent backs the launcher extension, so a launch
 * from an Application context gets FLAG_ACTIVITY_NEW_TASK before the listener runs. Register
 * helpers must run during setup, because AndroidX rejects registration once the owner is STARTED.
 */
package com.ant.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 启动新的Activity
 * 使用方法 requireActivity().startNewActivity(JiaZhangXinXiActivity::class.java) { this.putExtra("id", classId) }
 */
fun <T : Activity> Context.startNewActivity(
    clazz: Class<T>, listener: ((Intent) -> Unit)? = null
) {
    val intent = Intent(this, clazz)
    // The listener runs before startActivity, so the extras or flags it sets travel with the
    // launch; a null listener leaves the Intent bare.
    listener?.invoke(intent)
    startActivity(intent)
}

/**
 * This top-level overload has the same JVM signature as the Context extension, so the JvmName
 * gives Java callers a distinct static method.
 */
@JvmName("startNewActivityFrom")
fun <T : Activity> startNewActivity(context: Context, clazz: Class<T>, listener: ((Intent) -> Unit)? = null) =
    context.startNewActivity(clazz, listener)

@JvmName("startNewActivityFromFragment")
fun <T : Activity> startNewActivity(fragment: Fragment, clazz: Class<T>, listener: ((Intent) -> Unit)? = null) =
    fragment.startNewActivity(clazz, listener)

/**
 * 碎片直接启动Acivity
 */
fun <T : Activity> Fragment.startNewActivity(
    clazz: Class<T>, listener: ((Intent) -> Unit)? = null
) {
    // requireActivity throws if the fragment is not attached, so this fails before attach or after
    // detach.
    val intent = Intent(requireActivity(), clazz)
    listener?.invoke(intent)
    startActivity(intent)
}

/**
 * 启动新的Acivity并且回去结果
 */
@Deprecated(message = "已经过时，请使用registerActivityResult方法")
fun <T : Activity> Activity.startNewActivityForResult(
    clazz: Class<T>, requestCode: Int, listener: ((Intent) -> Unit)? = null
) {
    val intent = Intent(this, clazz)
    listener?.invoke(intent)
    startActivityForResult(intent, requestCode)
}

/**
 * The warning is suppressed because the body forwards to the deprecated extension; the JvmName
 * avoids a JVM signature clash with it.
 */
@Suppress("DEPRECATION")
@JvmName("startNewActivityForResultFrom")
fun <T : Activity> startNewActivityForResult(
    activity: Activity, clazz: Class<T>, requestCode: Int, listener: ((Intent) -> Unit)? = null
) = activity.startNewActivityForResult(clazz, requestCode, listener)

/**
 * 碎片直接启动Acivity
 */
@Deprecated(message = "已经过时，请使用registerActivityResult方法")
fun <T : Activity> Fragment.startNewActivityForResult(
    clazz: Class<T>, requestCode: Int, listener: ((Intent) -> Unit)? = null
) {
    val intent = Intent(context, clazz)
    listener?.invoke(intent)
    startActivityForResult(intent, requestCode)
}

/**
 * 创建意图
 */
fun <T : Activity> Context.createIntent(
    clazz: Class<T>, listener: ((Intent) -> Unit)? = null
): Intent {
    val intent = Intent(this, clazz)
    // An Application context has no task of its own, so NEW_TASK is added; the listener runs
    // afterwards and can still change the flags.
    if (this is Application) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    listener?.invoke(intent)
    return intent
}

/**
 *  启动并且监听参数
 */
fun <T : Activity> ActivityResultLauncher<Intent>.launch(
    context: Context, clazz: Class<T>, listener: ((Intent) -> Unit)? = null
) {
    // Going through createIntent applies flags and extras the same way as the plain starters
    // before the launcher receives the Intent.
    this.launch(context.createIntent(clazz, listener))
}

/**
 * 注册Activity结果
 */
fun ComponentActivity.registerActivityResult(
    calBack: (ActivityResult) -> Unit
): ActivityResultLauncher<Intent> {
    // The callback gets the ActivityResult, holding the resultCode and data Intent, after the
    // launched activity finishes.
    val register =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            calBack(it)
        }

    // 在生命周期结束时取消注册结果
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        // Removes the callback from the activity's result registry once the activity is destroyed.
        override fun onDestroy(owner: LifecycleOwner) {
            register.unregister()
        }
    })

    return register
}

/**
 * 注册Fragment结果
 */
fun Fragment.registerActivityResult(
    calBack: (ActivityResult) -> Unit
): ActivityResultLauncher<Intent> {
    val register =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            calBack(it)
        }

    // 在生命周期结束时取消注册结果
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        // This observes the fragment's own lifecycle, not its view lifecycle, so the launcher
        // survives view recreation and is released only when the fragment is destroyed.
        override fun onDestroy(owner: LifecycleOwner) {
            register.unregister()
        }
    })

    return register
}

/**
 * 申请权限注册
 */
fun ComponentActivity.registerPermission(
    calBack: (Boolean) -> Unit
): ActivityResultLauncher<String> {
    // The callback gets true if the single permission passed to launch is granted, and false
    // otherwise.
    val register = this.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        calBack(it)
    }

    // 在生命周期结束时取消注册结果
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            register.unregister()
        }
    })

    return register
}
