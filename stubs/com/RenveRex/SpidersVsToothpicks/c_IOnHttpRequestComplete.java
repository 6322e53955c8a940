package com.RenveRex.SpidersVsToothpicks;

/**
 * Stand-in for the engine's HTTP module: the callback interface c_MyApp implements. The game
 * starts no request, so nothing calls through it.
 */
interface c_IOnHttpRequestComplete{
}
