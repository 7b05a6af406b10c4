/*
 * Adapts the device's internet-radio endpoints to the app's RadioManager. It serves directory
 * browsing as Flows, looks up station details, and reports user-station add, update, delete and
 * play as Booleans. The user and favourites directories come from a flow supplied by LeoInstance.
 * Every other directory is read page by page through inputsAPI.details. Both paths turn each
 * IRadioChild into a RadioItem through toRadioItem.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.RadioItem
import com.prirador.domain.entities.radio.RadioContent
import com.prirador.domain.entities.radio.RadioStation
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.inputs.IRadioChild
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.naimproduct.model.leolib.RadioManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class RadioManagerImpl(private val leoInstance: LeoInstance) : RadioManager {

	override fun getDirectoryContentFlow(
		name: String,
		ussi: String,
	): Flow<RadioContent> {
		// Only these two exact ussi values take the dynamic path; any other value, including an
		// empty one, is paged.
		return if (ussi != "inputs/radio/user" && ussi != IRADIO_FAVOURITES_DIRECTORY_USSI) {
			getContent(name, ussi)
		} else {
			getDynamicContent(name, ussi)
		}
	}

	private fun getContent(
		name: String,
		ussi: String,
	): Flow<RadioContent> {
		// These are captured outside the flow builder, so they live as long as the returned Flow.
		// A later collection first re-emits what an earlier one read, then pages on from
		// readDirectories.size.
		var total = -1
		val readDirectories = mutableListOf<RadioItem>()

		return flow {
			if (total != -1) {
				emit(
					RadioContent(
						title = name,
						totalCount = total,
						content = readDirectories,
					)
				)
			} else {
				// On a first collection, a loading placeholder with a count of 0 is emitted before
				// any request.
				emit(
					RadioContent(
						title = name,
						totalCount = 0,
						content = listOf(),
						loading = true,
					)
				)
			}

			// Page through the directory until every entry has been read.
			while (true) {
				// The loop stops once the total is known and that many entries are held, or when a
				// page fails or comes back empty. With
				// a total of 120, offsets 0, 50 and 100 are requested. A total of 0 stops after
				// the first page.
				if (total != -1 && readDirectories.size >= total) {
					break
				}

				// The offset is the number of entries already held, so each request asks for the
				// entries after those held.
				val resource = leoInstance.inputsAPI.details(
					ussi = ussi,
					offset = readDirectories.size,
					limit = REQUEST_COUNT,
				)
				val details = resource.body()

				if (details != null && details is Input.IRadio) {
					details.let {
						// The total is taken from the latest page, so a server count that changes
						// between pages moves the stopping point.
						total = it.totalCount
						readDirectories.addAll(details.stations.map { child -> child.toRadioItem() })
					}

					emit(
						RadioContent(
							title = name,
							totalCount = total,
							content = readDirectories,
						)
					)
					// A page with no stations ends the read, even if the total claims more.
					if (details.stations.isEmpty()) {
						break
					}
				} else {
					// A failed page ends the read; entries already shown are kept.
					if (readDirectories.isEmpty()) {
						// An empty title and count mark a directory that could not be read at all.
						emit(
							RadioContent(
								title = "",
								totalCount = 0,
								content = listOf(),
							)
						)
					}
					break
				}
			}
		}
	}

	private fun getDynamicContent(
		directoryName: String,
		ussi: String,
	): Flow<RadioContent> {
		return leoInstance.iradioDirectoryDetails(ussi = ussi).flow
			.map { details ->

				val content = details.stations.map { child ->
					child.toRadioItem()
				}

				// totalCount is the size of this emission's station list, not a server-side total.
				RadioContent(
					title = directoryName,
					totalCount = content.size,
					content = content,
				)
			}
	}

	private fun IRadioChild.toRadioItem(): RadioItem {
		return RadioItem(
			name = this.name,
			ussi = this.ussi,
			artwork = this.artwork,
			type = RadioItem.getType(
				className = this.className,
				ussi = this.ussi,
			),
		)
	}

	override suspend fun getStationDetails(ussi: String): RadioStation? {
		val detailsResource = leoInstance.inputsAPI.browseIRadio(ussi = ussi)
		(detailsResource.body())?.let {
			// A body that is present with an unsuccessful status gives null; a missing body falls
			// through to the final return null.
			return if (detailsResource.isSuccessful) {
				RadioStation(
					name = it.name,
					ussi = it.ussi,
					className = it.className,
					artwork = it.artwork,
					bitrate = it.bitRate,
					genre = it.genre,
					location = it.location,
					stationKey = it.stationKey,
					)
			} else {
				null
			}
		}
		return null
	}

	override suspend fun addUserStation(
		streamUrl: String,
		name: String,
		genre: String?,
		location: String?,
		bitrate: Int?,
		artworkUrl: String?,
		artworkImageFile: File?,
	): Boolean {
		// A supplied image file takes priority: artworkUrl is not sent in that branch.
		return if (artworkImageFile != null) {
			// Upload the cover image file directly.
			leoInstance.inputsAPI.addUserStation(name,
				streamUrl,
				genre,
				location,
				bitrate,
				artworkImageFile.asRequestBody()
			).isSuccessful
		} else { // no cover image
			leoInstance.inputsAPI.addUserStation(name,
				streamUrl,
				genre,
				location,
				artworkUrl,
				bitrate).isSuccessful
		}
	}

	override suspend fun updateUserStation(
		ussi: String,
		streamUrl: String,
		name: String,
		genre: String?,
		location: String?,
		bitrate: Int?,
		artworkUrl: String?,
		artworkImageFile: File?,
	): Boolean {
		// As with adding, a file takes priority and artworkUrl is sent only when no file is given.
		return if (artworkImageFile != null) {
			leoInstance.inputsAPI.updateUserStation(ussi,
				name,
				streamUrl,
				genre,
				bitrate,
				location,
				artworkImageFile.asRequestBody()
			).isSuccessful

		} else {
			leoInstance.inputsAPI.updateUserStation(ussi,
				name,
				streamUrl,
				genre,
				location,
				bitrate,
				artworkUrl).isSuccessful
		}
	}

	override suspend fun deleteUserStation(ussi: String): Boolean =
		leoInstance.inputsAPI.deleteUserStation(ussi).isSuccessful

	/**
	 * Success here means exactly status 200, so other 2xx codes return false, unlike the
	 * isSuccessful checks above.
	 */
	override suspend fun play(ussi: String): Boolean =
		leoInstance.inputsAPI.play(ussi).code() == 200

	private companion object {
		/**
		 * Page size sent as the limit of every details request.
		 */
		const val REQUEST_COUNT = 50
		const val IRADIO_FAVOURITES_DIRECTORY_USSI = "inputs/radio/favourites"
	}
}
