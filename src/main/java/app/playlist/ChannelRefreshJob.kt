package app.playlist

internal suspend fun channelRefreshJob(channelId: String, playerState: NowNextOverlay) {
    EpgRepository.refreshNowNext(listOf(channelId))
    if (playerState.currentUrl == channelId) {
        playerState.updateOverlay()
    }
}
