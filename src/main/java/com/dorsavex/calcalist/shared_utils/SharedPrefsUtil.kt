/*
 * Reads and writes typed values and Gson-serialized objects in one private SharedPreferences file
 * named after the app's package. saveObjectUsingGson turns an object into a JSON string and stores
 * it through saveValue, and either getObjectUsingGson overload parses it back. Both overloads
 * return null when the key is empty or absent, or when the key holds something other than a
 * string. getValue and saveValue choose the preference type from the runtime type of the value and
 * handle only String, Int, Long, Float and Boolean.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dorsavex.calcalist.CalcalistApplication
import java.lang.reflect.Type

object SharedPrefsUtil {

  // Marker stored in place of a missing serialized object
  @PublishedApi
  internal const val NULL_STRING = "-1ic"

  /**
   * The file is looked up from the application context on every access and is not cached.
   */
  val sharedPreferences : SharedPreferences get() {
    with(CalcalistApplication.appContext) {
      return getSharedPreferences(packageName, Context.MODE_PRIVATE)
    }
  }

  /**
   * T::class.java carries no type arguments, so generic types such as lists should use the Type
   * overload below. A stored string equal to NULL_STRING also reads back as null.
   */
  inline fun <reified T : Any> getObjectUsingGson(key : String) : T? {
    val serializedObject =
        if (key.isEmpty())
          NULL_STRING
        else {
          sharedPreferences.let {
            try { it.getString(key, NULL_STRING) as String }
            catch (e: ClassCastException) { NULL_STRING }
          }
        }
    if (serializedObject == NULL_STRING)
      return null
    return Gson().fromJson(serializedObject, T::class.java)
  }

  fun <T : Any> getObjectUsingGson(key : String, type: Type) : T? {
    val serializedObject =
        if (key.isEmpty())
          NULL_STRING
        else {
          sharedPreferences.let {
            try { it.getString(key, NULL_STRING) as String }
            catch (e: ClassCastException) { NULL_STRING }
          }
        }
    if (serializedObject == NULL_STRING)
      return null
    return Gson().fromJson(serializedObject, type)
  }

  inline fun <reified T : Any> getValue(key : String, defaultValue: T) : T {
    if (key.isEmpty()) {
      return defaultValue
    }
    // If the key holds a different type, the SharedPreferences getter throws ClassCastException
    // and the default is returned; for example, an Int key read with the default "" yields "".
    return with(sharedPreferences) {
      try {
        when (defaultValue) {
          is String -> getString(key, defaultValue) as T
          is Int -> getInt(key, defaultValue) as T
          is Long -> getLong(key, defaultValue) as T
          is Float -> getFloat(key, defaultValue) as T
          is Boolean -> getBoolean(key, defaultValue) as T
          else -> defaultValue
        }
      }
      catch (e: ClassCastException) {
        defaultValue
      }
    }
  }

  inline fun <reified T : Any> saveObjectUsingGson(pair : Pair<String, T>, commitSync : Boolean = false) : Boolean {
    return saveValue(pair.first to Gson().toJson(pair.second), commitSync)
  }

  /**
   * Unsupported types such as Double return false and write nothing. commitSync selects a blocking
   * commit over an asynchronous apply, and true is returned in both cases.
   */
  fun <T : Any> saveValue(pair : Pair<String, T>, commitSync : Boolean = false) : Boolean {
    with(sharedPreferences.edit()) {
      when (pair.second) {
        is String -> putString(pair.first, pair.second as String)
        is Int -> putInt(pair.first, pair.second as Int)
        is Long -> putLong(pair.first, pair.second as Long)
        is Float -> putFloat(pair.first, pair.second as Float)
        is Boolean -> putBoolean(pair.first, pair.second as Boolean)
        else -> return false
      }
                 .run { if (commitSync) commit() else apply() }
    }

    return true
  }
}
