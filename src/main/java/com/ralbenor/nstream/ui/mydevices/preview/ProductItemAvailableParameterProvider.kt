/*
 * Supplies preview inputs for the product item: one available room per ProductType entry, plus
 * companion samples for a default room, a room with an image, a now-playing state and a volume
 * state. Each room wraps an anonymous Product whose fields are fixed except its name and type.
 * Companion values are lazy, so each is built on first read and then reused.
 */
package com.ralbenor.nstream.ui.mydevices.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.entities.volume.VolumeControl
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.R
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

/**
 * Compose preview tooling reads values and renders the annotated preview once per element.
 */
class ProductItemAvailableParameterProvider : PreviewParameterProvider<Room> {

    /**
     * Follows the enum's declared order, so there is one preview per ProductType entry; being a
     * getter, it builds new rooms on every read.
     */
    override val values: Sequence<Room>
        get() = ProductType.entries.map(::getRoom).asSequence()

    /**
     * The name is type.name, so each preview is labelled by its enum constant; all rooms share one
     * productId, and the trailing false is Room.Available's second argument.
     */
    private fun getRoom(type: ProductType): Room.Available {
        return Room.Available(object : Product {
            override val productId: ProductId = ProductIdentity("product identity")
            override val name: String
                get() = type.name
            override val productType: ProductType
                get() = type
            override val image: String
                get() = ""
            override val tags: List<String>
                get() = emptyList()
            override val isUpdateAvailable: Boolean
                get() = false
            override val isSetupAllowed: Boolean
                get() = true
            override val isLegacy: Boolean
                get() = false
            override val variant: Int
                get() = 0
        }, false)
    }

    companion object {

        /**
         * Same shape as getRoom, built for the first ProductType entry; first() throws if the enum
         * has no entries.
         */
        val defaultRoom: Room.Available by lazy {
            val type = ProductType.entries.first()
            Room.Available(object : Product {
                override val productId: ProductId = ProductIdentity("product identity")
                override val name: String
                    get() = type.name
                override val productType: ProductType
                    get() = type
                override val image: String
                    get() = ""
                override val tags: List<String>
                    get() = emptyList()
                override val isUpdateAvailable: Boolean
                    get() = false
                override val isSetupAllowed: Boolean
                    get() = true
                override val isLegacy: Boolean
                    get() = false
                override val variant: Int
                    get() = 0
            }, false)
        }

        /**
         * This is the only sample room whose image is non-empty; its type is fixed to UNITI_CI
         * instead of coming from the enum loop.
         */
        val customImageRoom: Room.Available by lazy {
            Room.Available(object : Product {
                override val productId: ProductId = ProductIdentity("product identity")
                override val name: String
                    get() = "CI w/ Custom Image"
                override val productType: ProductType
                    get() = ProductType.UNITI_CI
                override val image: String
                    get() = "https://"
                override val tags: List<String>
                    get() = emptyList()
                override val isUpdateAvailable: Boolean
                    get() = false
                override val isSetupAllowed: Boolean
                    get() = true
                override val isLegacy: Boolean
                    get() = false
                override val variant: Int
                    get() = 0
            }, false)
        }

        /**
         * Playing state with a drawable placeholder for artwork and fixed sample text for the
         * title and subtitle.
         */
        val nowPlayingState: MyDevicesNowPlayingState by lazy {
            MyDevicesNowPlayingState(
                isPlaying = true,
                artworkPlaceholder = R.drawable.placeholder_musical_note,
                title = "A sample title",
                subtitle = "Subtitle",
            )
        }

        /**
         * Fixed volume of 20f with direct volume control, for previews that show the volume
         * control.
         */
        val volumeState: VolumeState by lazy {
            VolumeState(
                currentVolume = 20f,
                controlType = VolumeControl.Direct
            )
        }
    }
}
