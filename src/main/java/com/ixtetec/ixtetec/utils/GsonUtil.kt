/*
 * Converts JSON text to objects with Gson, building a new Gson instance on every call. The two
 * fromJson overloads register StringDefaultAdapter for String fields, so the string values "null",
 * "[]" and "{}" come back as an empty string. fromJsonSkipFields uses no such adapter. Instead, it
 * leaves out every field whose name is in the given list.
 */
package com.ixtetec.ixtetec.utils

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

object GsonUtil {

    class StringDefaultAdapter : JsonSerializer<String>, JsonDeserializer<String> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): String {
            // Only these three exact texts are replaced. For example, {"name":"[]"} gives name =
            // "", while {"name":"[1]"} keeps "[1]".
            return if (json.asString == "null" || json.asString == "[]" || json.asString == "{}"
            ) "" else json.asString
        }

        override fun serialize(
            src: String,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Strings are written back unchanged, so an empty string does not turn back into
            // "null", "[]" or "{}".
            return JsonPrimitive(src)
        }

    }

    fun <T> fromJsonSkipFields(
        skips: Array<String>,
        json: String,
        clazz: Class<T>
    ): T {
        // Fields are matched by name alone, so a listed name is skipped in every nested class that
        // has a field with that name.
        val exclusionStrategy = object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return skips.contains(f.name)
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                // No whole type is ever excluded; only fields named in the list are left out.
                return false
            }
        }

        val gson = GsonBuilder()
            .setExclusionStrategies(exclusionStrategy)
            .create()

        return gson.fromJson(json, clazz)
    }

    fun <Result> fromJson(json: String, type: Type): Result {
        return GsonBuilder().registerTypeAdapter(
            String::class.java,
            StringDefaultAdapter()
        ).create().fromJson<Result>(json, type)
    }

    fun <Result> fromJson(json: String, clazz: Class<Result>): Result {
        return GsonBuilder().registerTypeAdapter(
            String::class.java,
            StringDefaultAdapter()
        ).create().fromJson<Result>(json, clazz)
    }
}
