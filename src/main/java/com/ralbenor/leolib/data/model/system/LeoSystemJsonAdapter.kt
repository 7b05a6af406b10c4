/*
 * Converts LeoSystem objects to and from JSON objects through Moshi. The constructor asks the
 * Moshi instance for one delegate adapter per value type. fromJson walks the object's keys,
 * matches each against the options table, decodes each value through a delegate, and records in
 * two bit masks which constructor parameters it saw. Depending on the masks it either calls the
 * primary constructor directly or looks up, caches and invokes the default-argument constructor by
 * reflection; it then copies six further properties, which the constructor does not take, onto the
 * new object. toJson writes every property back under the same key names in a fixed order.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.leolib.data.model.enums.Soak
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the cached constructor, its fields are fixed once construction ends, so one instance
 * can serve many reads and writes. The Moshi instance is used only during construction, to resolve
 * the delegate adapters.
 */
class LeoSystemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LeoSystem>() {
    /**
     * Key names in the order that fromJson's when branches expect. selectName returns the position
     * of the matched key, so index 0 is "apiregular" and index 50 is "class". Inserting, removing
     * or reordering a name shifts every later index, and the change must be mirrored in the when
     * branches and in the mask bits: keys 0 to 31 map to mask0 bits and keys 32 to 44 map to mask1
     * bits. The last key, "class", is stored in the property className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiregular",
        "apistreaming", "appVer", "bootKeyHash", "build", "chromecastKeyInstalled",
        "chromecastSerial", "coreDumps", "dabFmVer", "demoMode", "displayType",
        "firstTimeSetupComplete", "hardwareRevision", "hardwareSerial", "hardwareType",
        "hostAppVer", "hostCpuTemp", "hostBSL1Ver", "hostBSL2Ver", "hostDSPAppVer",
        "hostDSPBSLVer", "hostProxAppVer", "hostProxBSLVer", "hostSysTemp", "hostUWBAppVer",
        "hostZigAppVer", "hostZigRemoteVer", "ipAddress", "kernel", "machine", "model",
        "nsdkSourceHash", "nsdkSourceV1", "nsdkSourceV2", "nsdkSourceV3", "nsdkVer", "owner",
        "resetState", "rootfsVer", "spotifyVersion", "soak", "system", "ubootVer", "udid",
        "variant", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * One Int adapter is shared by every Int field. The field name passed here is only the first
     * field that uses it and serves only Moshi's error messages, so the other Int fields still
     * decode through this same instance.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "apiregular")

    /**
     * Shared by all required String fields. Because it is non-nullable, a JSON null comes back as
     * null from fromJson, and the read loop turns that into an unexpected-null error instead of
     * storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "appVer")

    /**
     * Shared by the four Boolean fields: chromecastKeyInstalled, coreDumps, demoMode and
     * firstTimeSetupComplete.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "chromecastKeyInstalled")

    /**
     * Used only for hostZigAppVer and hostZigRemoteVer, the two fields for which a JSON null is
     * stored as null rather than raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "hostZigAppVer")

    /**
     * Model values, and Soak values below, go to whatever adapter Moshi resolves for those types;
     * this class does not interpret them itself.
     */
    private val modelAdapter: JsonAdapter<Model> = moshi.adapter(Model::class.java,
        emptySet(), "model")

    private val soakAdapter: JsonAdapter<Soak> = moshi.adapter(Soak::class.java,
        emptySet(), "soak")

    /**
     * Default-argument constructor found by reflection and cached after the first read that needs
     * it. It stays null until some JSON object lacks at least one constructor parameter. Volatile
     * makes a reference stored by one thread visible to other threads; if two threads race, both
     * simply repeat the lookup and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<LeoSystem>? = null
    /**
     * The capacity 31 equals the length of the resulting text "GeneratedJsonAdapter(LeoSystem)",
     * so the builder never needs to grow.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("LeoSystem").append(')')
    }

    /**
     * Expects the reader at the start of a JSON object and consumes everything through its closing
     * brace. A known key whose non-nullable value is JSON null throws at once, naming the property
     * and the JSON key. Unknown keys are skipped. A key repeated in the input is decoded each
     * time, and the last value wins.
     */
    override fun fromJson(reader: JsonReader): LeoSystem {
        // Primitive-typed parameters start at 0 or false rather than null. On the reflective path
        // every variable is passed to newInstance, and null cannot fill an Int or Boolean
        // parameter slot. The placeholder is ignored when its mask bit stays set, because the
        // constructor then uses the declared default.
        var apiregular: Int? = 0
        var apistreaming: Int? = 0
        // Reference-typed parameters start as null. If the key never appears, that null reaches
        // the reflective constructor together with a set mask bit, and the default replaces it.
        var appVer: String? = null
        var bootKeyHash: String? = null
        var build: String? = null
        var chromecastKeyInstalled: Boolean? = false
        var chromecastSerial: String? = null
        var coreDumps: Boolean? = false
        var dabFmVer: String? = null
        var demoMode: Boolean? = false
        var displayType: String? = null
        var firstTimeSetupComplete: Boolean? = false
        var hardwareRevision: String? = null
        var hardwareSerial: String? = null
        var hardwareType: String? = null
        var hostAppVer: String? = null
        var hostCpuTemp: Int? = 0
        var hostBSL1Ver: String? = null
        var hostBSL2Ver: String? = null
        var hostDSPAppVer: String? = null
        var hostDSPBSLVer: String? = null
        var hostProxAppVer: String? = null
        var hostProxBSLVer: String? = null
        var hostSysTemp: Int? = 0
        var hostUWBAppVer: String? = null
        var hostZigAppVer: String? = null
        var hostZigRemoteVer: String? = null
        var ipAddress: String? = null
        var kernel: String? = null
        var machine: String? = null
        var model: Model? = null
        var nsdkSourceHash: String? = null
        var nsdkSourceV1: String? = null
        var nsdkSourceV2: String? = null
        var nsdkSourceV3: String? = null
        var nsdkVer: String? = null
        var owner: String? = null
        var resetState: Int? = 0
        var rootfsVer: String? = null
        var spotifyVersion: String? = null
        var soak: Soak? = null
        var system: String? = null
        var ubootVer: String? = null
        var udid: String? = null
        var variant: Int? = 0
        // cpu through className are not constructor parameters. They have no mask bit, start as
        // null, and if still null after the loop they mean "absent", so the object keeps its own
        // value.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Both masks start with all 32 bits set (-1), and reading a constructor parameter clears
        // its bit. mask0 covers keys 0 to 31, one bit each from 0x01 up to the sign bit. mask1
        // uses only bits 0 to 12, for keys 32 to 44, and its upper 19 bits stay set throughout.
        var mask0 = -1
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so that the reader steps over the whole
                    // value, including any nested object or array, and lands on the next key.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here makes intAdapter return null, and the Elvis throw stops the
                    // read with an error naming both the property and the JSON key. As a result,
                    // the mask bit below is cleared only after a non-null value has been stored.
                    apiregular = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiregular", "apiregular", reader)
                    // Clearing bit 0x01 marks apiregular as supplied; for example, mask0 goes from
                    // -1 to -2. The reflective constructor will then use this value instead of the
                    // default.
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    apistreaming = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apistreaming", "apistreaming", reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    appVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVer", "appVer", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    bootKeyHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bootKeyHash", "bootKeyHash", reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    build = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("build", "build", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    chromecastKeyInstalled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromecastKeyInstalled", "chromecastKeyInstalled", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    chromecastSerial = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chromecastSerial", "chromecastSerial", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    coreDumps = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coreDumps", "coreDumps", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    dabFmVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dabFmVer", "dabFmVer", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    demoMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("demoMode", "demoMode", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    displayType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayType", "displayType", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    firstTimeSetupComplete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstTimeSetupComplete", "firstTimeSetupComplete", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    hardwareRevision = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardwareRevision", "hardwareRevision", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    hardwareSerial = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardwareSerial", "hardwareSerial", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    hardwareType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardwareType", "hardwareType", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    hostAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostAppVer", "hostAppVer", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    hostCpuTemp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostCpuTemp", "hostCpuTemp", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    hostBSL1Ver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostBSL1Ver", "hostBSL1Ver",
                        reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    hostBSL2Ver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostBSL2Ver", "hostBSL2Ver",
                        reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    hostDSPAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostDSPAppVer",
                        "hostDSPAppVer", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    hostDSPBSLVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostDSPBSLVer",
                        "hostDSPBSLVer", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    hostProxAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostProxAppVer",
                        "hostProxAppVer", reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    hostProxBSLVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostProxBSLVer",
                        "hostProxBSLVer", reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    hostSysTemp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostSysTemp", "hostSysTemp", reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    hostUWBAppVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hostUWBAppVer", "hostUWBAppVer",
                        reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    // A JSON null is accepted and stored, and the bit is still cleared. An
                    // explicit null therefore replaces the parameter's default instead of falling
                    // back to it.
                    hostZigAppVer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    hostZigRemoteVer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress", "ipAddress", reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    kernel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kernel", "kernel", reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    machine = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("machine", "machine", reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    model = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    nsdkSourceHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkSourceHash", "nsdkSourceHash",
                        reader)
                    // 0x80000000 does not fit in Int, so Kotlin types the literal as Long. toInt
                    // yields Int.MIN_VALUE, the sign bit, which keeps the mask an Int.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                32 -> {
                    nsdkSourceV1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkSourceV1", "nsdkSourceV1",
                        reader)
                    // The second mask starts again at bit 0x01 for key 32, nsdkSourceV1; key 44,
                    // variant, ends at 0x1000.
                    mask1 = mask1 and 0x01.inv()
                }
                33 -> {
                    nsdkSourceV2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkSourceV2", "nsdkSourceV2",
                        reader)
                    mask1 = mask1 and 0x02.inv()
                }
                34 -> {
                    nsdkSourceV3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkSourceV3", "nsdkSourceV3",
                        reader)
                    mask1 = mask1 and 0x04.inv()
                }
                35 -> {
                    nsdkVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkVer", "nsdkVer", reader)
                    mask1 = mask1 and 0x08.inv()
                }
                36 -> {
                    owner = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner", reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    resetState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resetState", "resetState", reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    rootfsVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rootfsVer", "rootfsVer", reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    spotifyVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spotifyVersion", "spotifyVersion",
                        reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    soak = soakAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soak", "soak", reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    system = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("system", "system", reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    ubootVer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ubootVer", "ubootVer", reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    udid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("udid", "udid", reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    variant = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant", "variant", reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                // The last six keys clear no mask bit, because their values are not passed to any
                // constructor; they are assigned to properties after the object exists.
                45 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                46 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                47 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                48 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                49 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                // The JSON key is "class" while the property is className, so the error carries
                // both names.
                50 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object and ready
        // for whatever follows in an enclosing structure.
        reader.endObject()
        // mask0 equal to 0 means every key from 0 to 31 was read. mask1 equal to -8192, which is
        // -1 with only the low 13 bits (0x1FFF = 8191) cleared, means keys 32 to 44 were all read
        // too. Only then is the primary constructor called directly. Each non-null assertion holds
        // because a cleared bit implies its variable received a non-null value. Example: if only
        // variant is absent, mask1 keeps bit 0x1000 and equals -4096, so control falls through to
        // the reflective path.
        if (mask0 == 0 && mask1 == -8192) {
            @Suppress("UNCHECKED_CAST")
            return LeoSystem(
                apiregular = apiregular!!,
                apistreaming = apistreaming!!,
                appVer = appVer!!,
                bootKeyHash = bootKeyHash!!,
                build = build!!,
                chromecastKeyInstalled = chromecastKeyInstalled!!,
                chromecastSerial = chromecastSerial!!,
                coreDumps = coreDumps!!,
                dabFmVer = dabFmVer!!,
                demoMode = demoMode!!,
                displayType = displayType!!,
                firstTimeSetupComplete = firstTimeSetupComplete!!,
                hardwareRevision = hardwareRevision!!,
                hardwareSerial = hardwareSerial!!,
                hardwareType = hardwareType!!,
                hostAppVer = hostAppVer!!,
                hostCpuTemp = hostCpuTemp!!,
                hostBSL1Ver = hostBSL1Ver!!,
                hostBSL2Ver = hostBSL2Ver!!,
                hostDSPAppVer = hostDSPAppVer!!,
                hostDSPBSLVer = hostDSPBSLVer!!,
                hostProxAppVer = hostProxAppVer!!,
                hostProxBSLVer = hostProxBSLVer!!,
                hostSysTemp = hostSysTemp!!,
                hostUWBAppVer = hostUWBAppVer!!,
                hostZigAppVer = hostZigAppVer,
                hostZigRemoteVer = hostZigRemoteVer,
                ipAddress = ipAddress!!,
                kernel = kernel!!,
                machine = machine!!,
                model = model!!,
                nsdkSourceHash = nsdkSourceHash!!,
                nsdkSourceV1 = nsdkSourceV1!!,
                nsdkSourceV2 = nsdkSourceV2!!,
                nsdkSourceV3 = nsdkSourceV3!!,
                nsdkVer = nsdkVer!!,
                owner = owner!!,
                resetState = resetState!!,
                rootfsVer = rootfsVer!!,
                spotifyVersion = spotifyVersion!!,
                soak = soak!!,
                system = system!!,
                ubootVer = ubootVer!!,
                udid = udid!!,
                variant = variant!!
            ).also {
                // The Elvis operator keeps the value the constructor assigned when the key was
                // absent from the JSON; a value read from JSON overwrites it.
                it.cpu = cpu ?: it.cpu
                it.version = version ?: it.version
                it.changestamp = changestamp ?: it.changestamp
                it.name = name ?: it.name
                it.ussi = ussi ?: it.ussi
                it.className = className ?: it.className
            }
        }
        // Reached when at least one constructor parameter was absent. The parameter types list the
        // 45 constructor parameters in declaration order, then two Int masks, then the
        // default-constructor marker type, which is the shape Kotlin gives a constructor with
        // default arguments. Primitive parameters must be given as javaPrimitiveType, or the
        // lookup fails.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<LeoSystem> = this.constructorRef
            ?: LeoSystem::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Model::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Soak::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The arguments mirror the type list: the 45 parsed values, then mask0 and mask1, whose
        // set bits tell the constructor which parameters to replace with defaults, then null for
        // the marker slot. Example: with appVer absent, bit 0x04 of mask0 stays set, so the null
        // appVer passed here is ignored and the default is used.
        return localConstructor.newInstance(
            apiregular,
            apistreaming,
            appVer,
            bootKeyHash,
            build,
            chromecastKeyInstalled,
            chromecastSerial,
            coreDumps,
            dabFmVer,
            demoMode,
            displayType,
            firstTimeSetupComplete,
            hardwareRevision,
            hardwareSerial,
            hardwareType,
            hostAppVer,
            hostCpuTemp,
            hostBSL1Ver,
            hostBSL2Ver,
            hostDSPAppVer,
            hostDSPBSLVer,
            hostProxAppVer,
            hostProxBSLVer,
            hostSysTemp,
            hostUWBAppVer,
            hostZigAppVer,
            hostZigRemoteVer,
            ipAddress,
            kernel,
            machine,
            model,
            nsdkSourceHash,
            nsdkSourceV1,
            nsdkSourceV2,
            nsdkSourceV3,
            nsdkVer,
            owner,
            resetState,
            rootfsVer,
            spotifyVersion,
            soak,
            system,
            ubootVer,
            udid,
            variant,
            mask0,
            mask1,
            null
        ).also {
            // Same post-construction step as on the direct path, so both paths treat cpu through
            // className identically.
            it.cpu = cpu ?: it.cpu
            it.version = version ?: it.version
            it.changestamp = changestamp ?: it.changestamp
            it.name = name ?: it.name
            it.ussi = ussi ?: it.ussi
            it.className = className ?: it.className
        }
    }

    /**
     * Writes one JSON object with 51 keys, in the same order as options. A null value throws
     * instead of writing anything, so callers that need null output must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: LeoSystem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiregular")
        intAdapter.toJson(writer, value_.apiregular)
        writer.name("apistreaming")
        intAdapter.toJson(writer,
            value_.apistreaming)
        writer.name("appVer")
        stringAdapter.toJson(writer,
            value_.appVer)
        writer.name("bootKeyHash")
        stringAdapter.toJson(writer,
            value_.bootKeyHash)
        writer.name("build")
        stringAdapter.toJson(writer,
            value_.build)
        writer.name("chromecastKeyInstalled")
        booleanAdapter.toJson(writer,
            value_.chromecastKeyInstalled)
        writer.name("chromecastSerial")
        stringAdapter.toJson(writer,
            value_.chromecastSerial)
        writer.name("coreDumps")
        booleanAdapter.toJson(writer,
            value_.coreDumps)
        writer.name("dabFmVer")
        stringAdapter.toJson(writer,
            value_.dabFmVer)
        writer.name("demoMode")
        booleanAdapter.toJson(writer,
            value_.demoMode)
        writer.name("displayType")
        stringAdapter.toJson(writer,
            value_.displayType)
        writer.name("firstTimeSetupComplete")
        booleanAdapter.toJson(writer,
            value_.firstTimeSetupComplete)
        writer.name("hardwareRevision")
        stringAdapter.toJson(writer,
            value_.hardwareRevision)
        writer.name("hardwareSerial")
        stringAdapter.toJson(writer,
            value_.hardwareSerial)
        writer.name("hardwareType")
        stringAdapter.toJson(writer,
            value_.hardwareType)
        writer.name("hostAppVer")
        stringAdapter.toJson(writer,
            value_.hostAppVer)
        writer.name("hostCpuTemp")
        intAdapter.toJson(writer, value_.hostCpuTemp)
        writer.name("hostBSL1Ver")
        stringAdapter.toJson(writer,
            value_.hostBSL1Ver)
        writer.name("hostBSL2Ver")
        stringAdapter.toJson(writer,
            value_.hostBSL2Ver)
        writer.name("hostDSPAppVer")
        stringAdapter.toJson(writer,
            value_.hostDSPAppVer)
        writer.name("hostDSPBSLVer")
        stringAdapter.toJson(writer,
            value_.hostDSPBSLVer)
        writer.name("hostProxAppVer")
        stringAdapter.toJson(writer,
            value_.hostProxAppVer)
        writer.name("hostProxBSLVer")
        stringAdapter.toJson(writer,
            value_.hostProxBSLVer)
        writer.name("hostSysTemp")
        intAdapter.toJson(writer, value_.hostSysTemp)
        writer.name("hostUWBAppVer")
        stringAdapter.toJson(writer,
            value_.hostUWBAppVer)
        // These two keys go through the nullable adapter, so a null property is handed to the
        // writer as a null value instead of raising an error.
        writer.name("hostZigAppVer")
        nullableStringAdapter.toJson(writer,
            value_.hostZigAppVer)
        writer.name("hostZigRemoteVer")
        nullableStringAdapter.toJson(writer,
            value_.hostZigRemoteVer)
        writer.name("ipAddress")
        stringAdapter.toJson(writer,
            value_.ipAddress)
        writer.name("kernel")
        stringAdapter.toJson(writer,
            value_.kernel)
        writer.name("machine")
        stringAdapter.toJson(writer,
            value_.machine)
        writer.name("model")
        modelAdapter.toJson(writer, value_.model)
        writer.name("nsdkSourceHash")
        stringAdapter.toJson(writer,
            value_.nsdkSourceHash)
        writer.name("nsdkSourceV1")
        stringAdapter.toJson(writer,
            value_.nsdkSourceV1)
        writer.name("nsdkSourceV2")
        stringAdapter.toJson(writer,
            value_.nsdkSourceV2)
        writer.name("nsdkSourceV3")
        stringAdapter.toJson(writer,
            value_.nsdkSourceV3)
        writer.name("nsdkVer")
        stringAdapter.toJson(writer,
            value_.nsdkVer)
        writer.name("owner")
        stringAdapter.toJson(writer,
            value_.owner)
        writer.name("resetState")
        intAdapter.toJson(writer, value_.resetState)
        writer.name("rootfsVer")
        stringAdapter.toJson(writer,
            value_.rootfsVer)
        writer.name("spotifyVersion")
        stringAdapter.toJson(writer,
            value_.spotifyVersion)
        writer.name("soak")
        soakAdapter.toJson(writer, value_.soak)
        writer.name("system")
        stringAdapter.toJson(writer,
            value_.system)
        writer.name("ubootVer")
        stringAdapter.toJson(writer,
            value_.ubootVer)
        writer.name("udid")
        stringAdapter.toJson(writer,
            value_.udid)
        writer.name("variant")
        intAdapter.toJson(writer,
            value_.variant)
        // The six properties set after construction are written last, in the same order as their
        // keys in options, so reading the output back feeds them into the post-construction
        // assignments.
        writer.name("cpu")
        intAdapter.toJson(writer,
            value_.cpu)
        writer.name("version")
        stringAdapter.toJson(writer,
            value_.version)
        writer.name("changestamp")
        intAdapter.toJson(writer,
            value_.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer,
            value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer,
            value_.ussi)
        // The key "class" is written for the className property, matching the last options entry,
        // so fromJson reads it back into the same property.
        writer.name("class")
        stringAdapter.toJson(writer,
            value_.className)
        writer.endObject()
    }
}
