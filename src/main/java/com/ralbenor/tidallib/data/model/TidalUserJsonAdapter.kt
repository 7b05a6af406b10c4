/*
 * Converts a TidalUser to and from a JSON object with Moshi, handing each value to one of five
 * typed adapters taken from the Moshi instance at construction. Reading matches each name against
 * a fixed option table, stores the value in a local, and clears the bit of an Int mask whose
 * position equals that option's index. After the object closes, the mask picks the build path: if
 * all 25 names appeared, the primary constructor is called directly. Otherwise a reflective
 * constructor that takes the mask is looked up once and cached, and absent parameters take their
 * declared defaults. Writing emits all 25 names in the same table order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TidalUser>() {
    /**
     * Index order here carries meaning: selectName returns the position of the matched name, that
     * position selects the when branch in fromJson, and the same number is the mask bit that
     * branch clears, so inserting or reordering a name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "email", "countryCode",
        "fullName", "firstName", "lastName", "nickname", "username", "address", "city", "postalcode",
        "usState", "phoneNumber", "birthday", "channelId", "parentId", "acceptedEULA", "created",
        "updated", "facebookUid", "appleUid", "googleUid", "accountLinkCreated", "emailVerified",
        "newUser")

    /**
     * Moshi uses the trailing name argument only in lookup error messages; this one adapter is
     * shared by userId, created and updated.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "email")

    /**
     * Same String type as nullableStringAdapter; fields declared non-null read through this one
     * and turn a null result into unexpectedNull, while the nullable one lets null through
     * unchanged.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "countryCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "channelId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "acceptedEULA")

    @Volatile
    private var constructorRef: Constructor<TidalUser>? = null

    /**
     * Capacity 31 is the exact length of the result: 21 characters for the prefix, 9 for TidalUser
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TidalUser").append(')')
    }

    override fun fromJson(reader: JsonReader): TidalUser {
        var userId: Long = 0L
        var parentId: Int = 0
        var acceptedEULA: Boolean = false
        var accountLinkCreated: Boolean = false
        var emailVerified: Boolean = false
        var newUser: Boolean = false
        // Starts as -1, with all 32 bits set; reading option n clears bit n, so after the loop any
        // bit still set among 0..24 marks a parameter missing from the JSON, while bits 25..31
        // stay set.
        var mask = -1
        var email: String? = null
        var fullName: String? = null
        var countryCode: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var nickname: String? = null
        var username: String? = null
        var address: String? = null
        var city: String? = null
        var postalcode: String? = null
        var usState: String? = null
        var phoneNumber: String? = null
        var birthday: String? = null
        var facebookUid: String? = null
        var appleUid: String? = null
        var googleUid: String? = null
        var channelId = 0
        var created = 0L
        var updated = 0L

        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value overwrites the earlier one and its bit is
            // just cleared again.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field aborts the whole read with the exception
                    // that Util.unexpectedNull builds from the property name, JSON name and reader
                    // path.
                    userId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)
                    // 0xfffffffe is the complement of 1, clearing bit 0 for option 0; each later
                    // branch clears bit n with the complement of 1 shl n, e.g. 0xfffffffb (the
                    // complement of 4) for countryCode at index 2.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode", "countryCode", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    postalcode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    usState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    birthday = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    channelId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId", "channelId", reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    parentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId", "parentId", reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    acceptedEULA = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptedEULA", "acceptedEULA", reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    updated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated", "updated", reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    facebookUid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    appleUid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                21 -> {
                    googleUid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }
                22 -> {
                    accountLinkCreated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountLinkCreated", "accountLinkCreated", reader)
                    mask = mask and 0xffbfffff.toInt()
                }
                23 -> {
                    emailVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailVerified", "emailVerified", reader)
                    mask = mask and 0xff7fffff.toInt()
                }
                24 -> {
                    newUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newUser", "newUser", reader)
                    // Index 24 is the highest tracked bit; 0xfeffffff is the complement of 1 shl
                    // 24.
                    mask = mask and 0xfeffffff.toInt()
                }
            }
        }
        // Consumes the closing brace before either build path returns, leaving the reader
        // positioned after this object.
        reader.endObject()
        
        // 0xfe000000 has bits 0..24 all clear, meaning every name was seen. Example: JSON with
        // only userId and countryCode leaves mask = -1 and ~1 and ~4 = 0xfffffffa, which fails
        // this test and goes to the mask constructor with bits 1 and 3..24 still set.
        if (mask == 0xfe000000.toInt()) {
            // countryCode!! cannot fail here: bit 2 is cleared only after branch 2 stored a value,
            // and a null there has already thrown.
            return TidalUser(
                userId = userId,
                email = email,
                countryCode = countryCode!!,
                fullName = fullName,
                firstName = firstName,
                lastName = lastName,
                nickname = nickname,
                username = username,
                address = address,
                city = city,
                postalcode = postalcode,
                usState = usState,
                phoneNumber = phoneNumber,
                birthday = birthday,
                channelId = channelId,
                parentId = parentId,
                acceptedEULA = acceptedEULA,
                created = created,
                updated = updated,
                facebookUid = facebookUid,
                appleUid = appleUid,
                googleUid = googleUid,
                accountLinkCreated = accountLinkCreated,
                emailVerified = emailVerified,
                newUser = newUser
            )
        }
        
        // Reads the volatile field once into a local so the null check and the call use the same
        // reference. Two threads may both find it null and both look it up; each gets the same
        // constructor, and the later write replaces the earlier.
        var localConstructorRef = this.constructorRef
        if (localConstructorRef == null) {
            // The parameter types are the 25 properties in declaration order, then an Int for the
            // defaults mask and the marker class Kotlin adds to constructors with default
            // arguments. Any change to TidalUser's parameters must be mirrored here and in
            // newInstance, or getDeclaredConstructor throws NoSuchMethodException.
            localConstructorRef = TidalUser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructorRef
        }

        // Arguments follow the same order as the lookup; for each bit still set in mask the
        // constructor uses that parameter's declared default instead of the value passed, and null
        // fills the marker slot.
        return localConstructorRef.newInstance(
            userId, email, countryCode, fullName, firstName, lastName, nickname, username,
            address, city, postalcode, usState, phoneNumber, birthday, channelId, parentId,
            acceptedEULA, created, updated, facebookUid, appleUid, googleUid, accountLinkCreated,
            emailVerified, newUser, mask, null)
    }

    /**
     * Writes the 25 names in option-table order with the same adapters used for reading, so the
     * names it emits are the ones fromJson recognises.
     */
    override fun toJson(writer: JsonWriter, value_: TidalUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("countryCode")
        // countryCode goes through the non-null adapter, matching the non-null check applied when
        // it is read.
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("postalcode")
        nullableStringAdapter.toJson(writer, value_.postalcode)
        writer.name("usState")
        nullableStringAdapter.toJson(writer, value_.usState)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value_.birthday)
        writer.name("channelId")
        // channelId and parentId are written as Ints, the same type that branches 14 and 15 read
        // back.
        intAdapter.toJson(writer, value_.channelId)
        writer.name("parentId")
        intAdapter.toJson(writer, value_.parentId)
        writer.name("acceptedEULA")
        booleanAdapter.toJson(writer, value_.acceptedEULA)
        writer.name("created")
        longAdapter.toJson(writer, value_.created)
        writer.name("updated")
        longAdapter.toJson(writer, value_.updated)
        writer.name("facebookUid")
        nullableStringAdapter.toJson(writer, value_.facebookUid)
        writer.name("appleUid")
        nullableStringAdapter.toJson(writer, value_.appleUid)
        writer.name("googleUid")
        nullableStringAdapter.toJson(writer, value_.googleUid)
        writer.name("accountLinkCreated")
        booleanAdapter.toJson(writer, value_.accountLinkCreated)
        writer.name("emailVerified")
        booleanAdapter.toJson(writer, value_.emailVerified)
        writer.name("newUser")
        booleanAdapter.toJson(writer, value_.newUser)
        writer.endObject()
    }
}
