package net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences

/**
 * Stand-in written for the missing interface of MigrateSharedPreferencesUseCaseImpl (bound to it in
 * MigratorModule). WedshootsApplication calls it with no argument; the old keys are then kept,
 * because the legacy code still reads that file and UpdateSharedPreferencesUseCase mirrors it.
 */
interface MigrateSharedPreferencesUseCase {
    operator fun invoke(delete: Boolean = false)
}
