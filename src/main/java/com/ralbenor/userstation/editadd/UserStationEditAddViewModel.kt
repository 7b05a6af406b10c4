/*
 * Backs a form screen that either adds a new user station or edits an existing one, depending on
 * whether an existing ussi is supplied. In edit mode the station's details are fetched once at
 * creation and copied into a single immutable UI state. Field callbacks then change that state. A
 * picked image is resolved to a file and processed, and its result is kept in localImageFile.
 * onSubmit reads the current state and that file and sends them to the add or update use case.
 * Temporary image files are deleted after a successful submit, when the image is cleared, and when
 * the ViewModel is cleared.
 */
package com.ralbenor.userstation.editadd

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.IRadioUseCases
import com.ralbenor.userstation.editadd.helpers.ImageFileProcessor

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Takes productId and an optional ussi. A non-null ussi switches every later step into edit mode,
 * and the Factory in the companion object builds instances with these arguments.
 */
class UserStationEditAddViewModel(
    private val productId: ProductId,
    private val existingUssi: String? = null
) : ViewModel(), KoinComponent {

    private val radioUseCases: IRadioUseCases by inject()
    private val imageFileProcessor = ImageFileProcessor()

    /**
     * Holds the processed image from the last successful selection. It is null until an image is
     * picked and after the image is cleared. onSubmit passes it as the artwork file, so null means
     * no new image is sent.
     */
    private var localImageFile: File? = null
    /**
     * Holds the artwork URI loaded from the existing station. onClearArtworkImage falls back to
     * it, so it stays null in add mode.
     */
    private var remoteImageUri: Uri? = null
    private val isEdit: Boolean = existingUssi != null

    /**
     * In edit mode the state starts with isLoading set to true, so the form shows loading before
     * fetchExistingData has even launched.
     */
    private val _uiState = MutableStateFlow(UserStationEditAddUiState(isEdit = isEdit, isLoading = isEdit))
    val uiState: StateFlow<UserStationEditAddUiState> = _uiState.asStateFlow()

    init {
        existingUssi?.let { ussi -> fetchExistingData(ussi) }
    }

    private fun fetchExistingData(ussi: String) {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val details = radioUseCases.getStationDetails(productId, ussi)
            // If no details are returned, only the LOAD error is set and the other fields keep
            // their defaults.
            if (details == null) {
                _uiState.update { it.copy(errorState = ErrorState.LOAD) }
                return@launch
            }
            // Artwork text with no characters maps to a null URI rather than a URI built from it.
            val uri = details.artwork.takeIf { it.isNotEmpty() }?.toUri()
            remoteImageUri = uri
            _uiState.update {
                it.copy(
                    isLoading = false,
                    artworkImageUri = uri,
                    artworkImageIsLocal = false,
                    name = details.name,
                    url = details.stationKey,
                    genre = details.genre,
                    location = details.location
                )
            }
        }
    }

    fun onImageSelected(uri: Uri, contentResolver: ContentResolver) {
        // The image is flagged as local and processing before the async work, so the UI can react
        // at once. The failure branch below undoes both flags.
        _uiState.update { it.copy(artworkImageIsLocal = true, artworkImageBeingProcessed = true) }
        viewModelScope.launch {
            val file = getFileFromContentUri(uri, contentResolver)
            val processedFile = file?.let { imageFileProcessor.prepareImageFileForUpload(it) }
            // The result is null either when the content URI gives no file path or when processing
            // returns nothing. In both cases artworkImageUri keeps its previous value.
            if (processedFile == null) {
                _uiState.update {
                    it.copy(
                        artworkImageIsLocal = false,
                        artworkImageBeingProcessed = false,
                        errorState = ErrorState.IMAGE
                    )
                }
                return@launch
            }

            _uiState.update {
                it.copy(
                    artworkImageUri = processedFile.toUri(),
                    artworkImageIsLocal = true,
                    artworkImageBeingProcessed = false
                )
            }
            localImageFile = processedFile
        }
    }

    fun onNameValueChange(value: String) {
        _uiState.update { it.copy(name = value) }
    }

    fun onUrlValueChange(value: String) {
        _uiState.update { it.copy(url = value) }
    }

    fun onGenreValueChange(value: String) {
        _uiState.update { it.copy(genre = value) }
    }

    fun onLocationValueChange(value: String) {
        _uiState.update { it.copy(location = value) }
    }

    fun onSubmit() {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // The state is read inside the coroutine, after isLoading was set, so it holds the
            // latest field values. Every text field is trimmed before it is sent.
            val state = uiState.value
            val result = if (existingUssi == null) {
                radioUseCases.addUserStation(
                    productId = productId,
                    streamUrl = state.url.trim(),
                    name = state.name.trim(),
                    genre = state.genre.trim(),
                    location = state.location.trim(),
                    artworkImageFile = localImageFile
                )
            } else {
                // existingUssi can be smart-cast to non-null here because it is an immutable
                // constructor property.
                radioUseCases.updateUserStation(
                    productId = productId,
                    ussi = existingUssi,
                    streamUrl = state.url.trim(),
                    name = state.name.trim(),
                    genre = state.genre.trim(),
                    location = state.location.trim(),
                    artworkImageFile = localImageFile
                )
            }

            // On success isLoading stays true and onSuccess marks the end. Temp files are
            // deleted only here, so a failed submit can be retried with the same processed image.
            if (result) {
                _uiState.update { it.copy(onSuccess = true) }
                deleteTempImageFile()
            } else {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorState = ErrorState.SUBMIT
                    )
                }
            }
        }
    }

    /**
     * In edit mode the preview goes back to the remote artwork, and in add mode it goes back to
     * none. Dropping localImageFile means a later submit sends no new image.
     */
    fun onClearArtworkImage() {
        _uiState.update {
            it.copy(
                artworkImageUri = remoteImageUri,
                artworkImageIsLocal = false,
                artworkImageBeingProcessed = false
            )
        }
        localImageFile = null
        deleteTempImageFile()
    }

    fun onDialogDismiss() {
        _uiState.update { it.copy(errorState = null) }
    }

    // Resolves the file path behind a media content URI.
    private fun getFileFromContentUri(uri: Uri, contentResolver: ContentResolver): File? {
        // Asks the resolver only for the media DATA column. use closes the cursor. The method
        // returns null when the cursor is null, has no first row, or lacks the column.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        val filePath = cursor?.use {
            val columnIndex = it.getColumnIndex(projection[0])
            if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
        }

        return filePath?.let { File(it) }
    }

    private fun deleteTempImageFile() {
        viewModelScope.launch {
            imageFileProcessor.deleteTempFiles()
        }
    }

    /**
     * viewModelScope is already cancelled once the ViewModel is cleared, so cleanup is launched in
     * a separate IO scope that is not tied to this ViewModel's lifetime.
     */
    override fun onCleared() {
        super.onCleared()
        CoroutineScope(Dispatchers.IO).launch {
            imageFileProcessor.deleteTempFiles()
        }
    }

    companion object {

        /**
         * Builds a ViewModelProvider.Factory whose initializer passes productId and existingUssi
         * straight to the constructor.
         */
        fun Factory(
            productId: ProductId,
            existingUssi: String? = null
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    UserStationEditAddViewModel(productId, existingUssi)
                }
            }
        }
    }
}
