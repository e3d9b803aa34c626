package scanner

import app.scanner.di.textScanModule
import org.koin.core.module.Module

/** The album-code scanner (camera preview, barcode analysis, its view model). */
val scannerModule: Module = textScanModule
