package helper

/**
 * Helper a game screen holds while it starts a game; the screen keeps a reference only.
 */
class StartGameHelper
