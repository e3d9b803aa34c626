package com.lorlera.android.features.feature.album.presentation.fragments

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bravatec.android.lib.android.extensions.scanFile

// Функция: слушает системные уведомления о завершении загрузки. Если файл скачан, сообщает об этом экрану и
// сканирует файл, иначе отменяет загрузку.

internal class DownloadCompleteReceiver(private val fragment: AlbumFeedFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent carries no download ID, so the broadcast is ignored.
        intent ?: return

        try {

            // Получение ID загрузки из интента
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            // Получение вью модели альбома; если её нет, то ничего не происходит
            fragment.viewModel?.run {

                // If the extra is missing, the ID is -1, and that value is passed on unchanged to
                // isDownloaded.
                if (isDownloaded(downloadId)) {

                    fragment.showErrorSnackbar()

                    // Сканируем скачанный файл, если фрагмент привязан к активности
                    fragment.activity?.scanFile(path = getDownloadUri(downloadId)?.path)

                } else {

                    // Файл не был скачан - отменяем загрузку
                    cancelDownload(downloadId)

                }

            }

        } catch (e: Throwable) {

            // Any failure while handling the broadcast is only printed, so it never escapes
            // onReceive.
            e.printStackTrace()

        }

    }

}
