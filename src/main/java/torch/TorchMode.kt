/*
 * Enumerates three torch modes: on, off and automatic.
 */
package torch

enum class TorchMode {
  TORCH_ON, TORCH_OFF, TORCH_AUTO
}
